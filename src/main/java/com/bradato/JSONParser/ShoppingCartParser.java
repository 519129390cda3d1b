/*
 * Loads shopping data from JSON into model objects, either from a network response or from JSON
 * cached through GeneralDAO. The cart (categories plus payment settings) is read only from the
 * cache under "ShoppingCart_JSON". A category's item list is fetched by id, parsed, and then
 * cached under a per-category key, so fetchItemSavedState can rebuild the same list later. Each
 * public method creates a fresh result object and passes it to a private parse step, which fills
 * it in place through the extract methods.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.ShoppingCart;
import com.bradato.model.ShoppingCartCategory;
import com.bradato.model.ShoppingItem;
import com.bradato.model.ShoppingItems;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartParser {
    
    private static String TAG = "ShoppingCartParser";
    
    /**
     * Prefix for per-category item caches; category 7 is stored under "ShoppingCart_JSON_ID_7",
     * the key that both fetchShoppingCartCategorieItems and fetchItemSavedState build.
     */
    private static final String JSON_DB_CATEGORY_ID_KEY = "ShoppingCart_JSON_ID_";
    
    /**
     * Downloads the item list for one category, parses it, then caches the raw response. Saving
     * comes after parsing, so a response that fails to parse throws before it can replace the
     * cached copy.
     */
    public static ShoppingItems fetchShoppingCartCategorieItems(Activity context,int id) throws Exception {
        ShoppingItems shoppingItems = new ShoppingItems();
        String tempStr=null;
        tempStr = CommonUtil.readUrlResponse(CommonUtil.formatMessage(RequestURL.SHOPPING_CART_CATEGORY_URL,id));
            fetchItemJson(context,tempStr,shoppingItems,id);
            GeneralDAO.saveJSON(JSON_DB_CATEGORY_ID_KEY+id, tempStr);
        return shoppingItems;
    }
    
    /**
     * Rebuilds a category's items from the cached response; when no string is cached, the returned
     * ShoppingItems is empty rather than null.
     */
    public static ShoppingItems fetchItemSavedState(Activity context,int categoryId) throws Exception {
        LogHelper.handleLog(Log.DEBUG, TAG,"*******fetchSavedState*******");
        ShoppingItems shoppingItems = new ShoppingItems();
        String savedJSON = GeneralDAO.fetchJSON(JSON_DB_CATEGORY_ID_KEY+categoryId);
        if (!CommonUtil.isEmptyString(savedJSON)) {
        	fetchItemJson(context, savedJSON, shoppingItems,categoryId);
        }
        return shoppingItems;
    }
    
    /**
     * Returns an empty ShoppingCart when nothing is cached; a cached string that is not valid JSON
     * throws instead.
     */
    public static ShoppingCart fetchSavedState(Activity context) throws Exception{
    	LogHelper.handleLog(Log.DEBUG, TAG,"*******fetchSavedState*******");
		ShoppingCart shoppingCart = new ShoppingCart();
		String savedJSON = GeneralDAO.fetchJSON("ShoppingCart_JSON");
		if (!CommonUtil.isEmptyString(savedJSON)) {
			fetchJson(context, savedJSON, shoppingCart);
		}
    	return shoppingCart;
    }
    
	private static void fetchJson(Activity context, String tempStr,ShoppingCart shoppingCart) throws Exception{
		LogHelper.handleLog(Log.DEBUG, TAG,"****fetchSavedState**********");
		JSONObject obj =new JSONObject(tempStr);
		extractJson(obj, shoppingCart);
	}

	private static void fetchItemJson(Activity context, String tempStr,ShoppingItems shoppingItems,int categoryId) throws Exception {
		LogHelper.handleLog(Log.DEBUG, TAG,"****fetchSavedState**********");
		JSONObject obj =new JSONObject(tempStr);
		extractItemJson(obj, shoppingItems,categoryId);
	}
	
	/**
	 * Categories are read only when the top-level "categories" key exists, and "generalsettings"
	 * is read only inside that same branch, so a document without categories leaves the payment
	 * information untouched.
	 */
	private static void extractJson(JSONObject obj, ShoppingCart shoppingCart) 
			throws Exception {
		JSONArray objArray;
		JSONObject jsonObject;
			if (obj.has("categories")) {
		        objArray = obj.getJSONArray("categories");
		        int size=objArray.length();
		        for(int i=0; i<size;i++){
		                jsonObject = objArray.getJSONObject(i);
		                ShoppingCartCategory category = new ShoppingCartCategory();
		                category.id = jsonObject.getInt("id");
		                category.noofproducts = jsonObject.getInt("noofproducts");
		                category.sortorder=jsonObject.getString("sortorder");
		                category.name = CommonUtil.decodeXMLString(jsonObject.getString("name"));
		                shoppingCart.categories.add(category);
		            }
			// Unlike the fields below, a missing "generalsettings" object is not caught here and
			// ends the whole parse with an exception.
			JSONObject jsonObject1 =obj.getJSONObject("generalsettings");
			// Fields are copied in this order, and the first missing or mistyped one stops the
			// rest; fields set before it are kept and the error is only printed.
			try {
				shoppingCart.shoppingPaymentInformation.selectedgateway=jsonObject1.getString("selectedgateway");
				shoppingCart.shoppingPaymentInformation.googlemerchantkey=jsonObject1.getString("googlemerchantkey");
				shoppingCart.shoppingPaymentInformation.googlemerchantid=jsonObject1.getString("googlemerchantid");
				shoppingCart.shoppingPaymentInformation.paypalpassword=jsonObject1.getString("paypalpassword");
				shoppingCart.shoppingPaymentInformation.paypalsignature=jsonObject1.getString("paypalsignature");
				shoppingCart.shoppingPaymentInformation.googlecurrency=jsonObject1.getString("googlecurrency");
				shoppingCart.shoppingPaymentInformation.paypalcurrency=jsonObject1.getString("paypalcurrency");
				shoppingCart.shoppingPaymentInformation.paypalusername = jsonObject1.getString("paypalusername");
				shoppingCart.shoppingPaymentInformation.taxpercent = jsonObject1.getDouble("taxpercent");
				shoppingCart.shoppingPaymentInformation.paypalappid = jsonObject1.getString("paypalappid");
				shoppingCart.shoppingPaymentInformation.shippingcost = jsonObject1.getDouble("shippingcost");
				
			}catch(Exception e){
				e.printStackTrace();
			}
			}
	}
	
	/**
	 * Each element of "categories" becomes one ShoppingItem tagged with the given categoryId. Any
	 * missing required field throws and ends the parse, leaving the earlier items in the list.
	 */
	private static void extractItemJson(JSONObject obj, ShoppingItems shoppingItems,int categoryId)
			throws Exception {
		JSONArray objArray;
		JSONObject jsonObject;
		JSONArray tempArray;
		
		if (obj.has("categories")) {
	        objArray = obj.getJSONArray("categories");
	        int size=objArray.length();
	        for(int i=0; i<size;i++){
	                jsonObject = objArray.getJSONObject(i);
	                ShoppingItem shoppingItem = new ShoppingItem();
	                shoppingItem.id =jsonObject.getInt("id");
	                double price = jsonObject.getDouble("price");
	                // Price is stored as text with two decimals, so 4.5 becomes "4.50".
	                String result = String.format(Locale.US, "%.2f", price);
	                shoppingItem.price = result;
	    			LogHelper.handleLog(Log.DEBUG, TAG,"*******extractItemJson*******"+shoppingItem.price);
	                shoppingItem.description = CommonUtil.decodeXMLString(jsonObject.getString("description"));
	                shoppingItem.name = CommonUtil.decodeXMLString(jsonObject.getString("name"));
	                shoppingItem.rating = jsonObject.getDouble("rating");
	                shoppingItem.categoryId = categoryId;
	                // The item is added before its images are read, so images are appended to an
	                // object already in the list; the "images" array is optional.
	                shoppingItems.shoppingItems.add(shoppingItem);
	                if (jsonObject.has("images")) {
	    				tempArray= jsonObject.getJSONArray("images");
	    				for(int j=0;j<tempArray.length();j++){
	    					shoppingItem.images.add(tempArray.getJSONObject(j).getString("image"));
	    				}
	    			}
	            }
		}
	}


}
