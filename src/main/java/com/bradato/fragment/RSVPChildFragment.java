/*
 * Shows the details of one RSVP service as a single list that switches between two tabs. Service
 * info is four fixed rows. Hours lists the service's locations, and tapping a location lists that
 * location's hours per day. onCreateView reads the Service from slot 0 and the RSVPInfo from slot
 * 1 of the static CommonStateParams.childParameters, so the caller must fill those slots before
 * this fragment is created. Each view change swaps the ListView adapter and click listener and
 * shows or hides the back and booking buttons. The booking button hands the RSVPInfo and the
 * Service on to the appointment screen.
 */
package com.bradato.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.AsyncTasks.ImageLoaderTask;
import com.bradato.activity.RSVPLocationMapsActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.custom.MButton;
import com.bradato.custom.RSVPLocationAdapter;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.RSVPInfo;
import com.bradato.model.RSVPLocation;
import com.bradato.model.Service;
import com.bradato.model.ServiceHours;

import java.util.List;
import java.util.Vector;

public class RSVPChildFragment extends ICustomFragment implements View.OnClickListener{

	
	private Button back;
	private MButton book_appointment;
	
	private LayoutInflater inflater;
	
	/**
	 * Background of the active tab header; UNSELECTED_COLOR below shades the inactive one, and
	 * onClick always sets both together.
	 */
	private final String SELECTED_COLOR = "#181616";
	private final String UNSELECTED_COLOR = "#555555";
	
	private TextView tv_serviceInfo,tv_hours;
	private ListView lv;
	private RSVPInfo rsvpInfo;
	private Service service;
	private List<RSVPLocation> locations;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view=null;
		_parentActivity=null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because RSVPTimingAdaptar.getView inflates rows through this inflater, so it is
		// only valid after onCreateView has run.
		this.inflater=inflater;
		LogHelper.handleLog(Log.DEBUG, "******************************RSVPChildFragment - "+"-onCreateView"+"**", "*****************************");
		// Views already in the container are removed so that only this fragment's layout is shown.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.rsvpdetail, container,false);
		lv=(ListView)_view.findViewById(R.id.lv_comments);
		tv_serviceInfo=(TextView) _view.findViewById(R.id.tv_serviceinfo);
		// The service-info tab starts highlighted to match the loadServiceInfo call at the end of
		// this method.
		tv_serviceInfo.setBackgroundColor(Color.parseColor(SELECTED_COLOR));

		tv_hours=(TextView) _view.findViewById(R.id.tv_hours);
		back=(Button) _view.findViewById(R.id.btn_back);
		book_appointment=(MButton) _view.findViewById(R.id.btn_book_appointment);
		book_appointment.setBackgroundPressedBg(R.drawable.bookapointment, R.drawable.bookapointmentsel, R.drawable.bookapointmentsel);
		tv_serviceInfo.setOnClickListener(this);
		tv_hours.setOnClickListener(this);
		back.setOnClickListener(this);
		book_appointment.setOnClickListener(this);
		// Both casts throw ClassCastException if the slots hold other types, and the rest of the
		// fragment dereferences service and rsvpInfo without null checks.
		service=(Service)CommonStateParams.childParameters[0];
		rsvpInfo=(RSVPInfo)CommonStateParams.childParameters[1];
        locations = new Vector<RSVPLocation>();
        // Ids are looked up in rsvpInfo.locations in locationids order. List row i in the hours
        // view is therefore locations.get(i), which the item click in loadHours depends on.
        for (String key : service.locationids) {
            locations.add(rsvpInfo.locations.get(key));
        }
        // The service image loads in the background into the header image view, so onCreateView
        // returns without waiting for it.
        new ImageLoaderTask((ImageView)_view.findViewById(R.id.iv_rsvp_img), _parentActivity, service.image, "emulator_images").execute();
        loadServiceInfo();
		return _view;
	
	}
	
	
	@Override
	public void reloadFragment(Object... obj) {
		if(obj[0]==null)
			return;
	}
	
	private void loadServiceInfo()
    {	
        // Service-info state: back hidden and booking visible, because booking is offered only
        // from this tab.
        back.setVisibility(View.GONE);
        book_appointment.setVisibility(View.VISIBLE);
        
        lv.invalidateViews();
        LogHelper.handleLog(Log.DEBUG, "***************title***************loadServiceInfo - "+"*"+"*", "*****************************");
        // A new adapter is built on every tab switch. The null listener makes the four info rows
        // ignore taps.
        lv.setAdapter(new RSVPServiceAdaptar());
        lv.setOnItemClickListener(null);
    }
    private void loadHours()
    {
        // Hours state hides both buttons, so the only way forward is tapping a location row.
        book_appointment.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        
        lv.invalidateViews();
        lv.setAdapter(new RSVPLocationAdapter(_parentActivity, R.layout.list_item, locations));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                    long id) {
                // The index is the tapped row position, which matches locations because the
                // adapter was built from that same list.
                loadTiming(locations.get(index));
            }
        });
    }

    private void loadTiming(RSVPLocation location)
    {
        book_appointment.setVisibility(View.GONE);
        // Back is shown only here. Its click goes to loadHours, which returns to the location
        // list.
        back.setVisibility(View.VISIBLE);
        
        lv.invalidateViews();
        lv.setOnItemClickListener(null);
        lv.setAdapter(new RSVPTimingAdaptar(location.serviceHours));
    }
    /**
     * Shows one row per ServiceHours entry: the title is the day and the description is start and
     * end joined by " to ", e.g. "09:00 to 17:00".
     */
    private class RSVPTimingAdaptar extends ArrayAdapter<ServiceHours> {
        private List<ServiceHours> _items;

        public RSVPTimingAdaptar(List<ServiceHours> items) {
            super(_parentActivity, R.layout.rsvp_list_item, items);
            LogHelper.handleLog(Log.DEBUG, "RSVPTimingAdaptar","InConstrustor"+items.size());
            this._items = items;
        }
        /**
         * Recycled rows keep their MenuItemViewHolder in the view tag, so findViewById runs only
         * when a row view is first inflated.
         */
        public View getView(int position, View convertView,ViewGroup parent) {
            View vi = convertView;
            MenuItemViewHolder itemHolder;
            if (convertView == null) {
                vi = ((LayoutInflater) _parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rsvp_list_item, null);
                itemHolder = new MenuItemViewHolder();
                itemHolder.backgroundRow = (RelativeLayout) vi.findViewById(R.id.rl_listitem);
                itemHolder.txtTitle = (TextView) vi.findViewById(R.id.tv_title);
                itemHolder.txtDesc = (TextView) vi.findViewById(R.id.tv_desccription);
                vi.setTag(itemHolder);
                
            } else
                itemHolder = (MenuItemViewHolder) vi.getTag();
            
            itemHolder.setDefaultSettings(position);
            
            ServiceHours shour = this._items.get(position);
            
            
            LogHelper.handleLog(Log.DEBUG, "***************title***************RSVPItemAdapter - "+"-getView"+"**", "*****************************"+shour.day);
            itemHolder.txtTitle.setText(shour.day);
            itemHolder.txtDesc.setText(shour.starttime+" to "+shour.endtime);
            
            RelativeLayout rl = (RelativeLayout)inflater.inflate(R.layout.rsvp_list_item, lv, false);
            ((TextView)rl.findViewById(R.id.tv_title)).setText("Service Name");
            ((TextView)rl.findViewById(R.id.tv_desccription)).setText(service.servicename);
            
            return vi;
        }
    }
    /**
     * The four-element null array exists only to make getCount return 4. getView ignores the items
     * and fills each row from service by position.
     */
    private class RSVPServiceAdaptar extends ArrayAdapter<Object> {
        public RSVPServiceAdaptar() {
            super(_parentActivity, R.layout.rsvp_list_item, new Object[4]);
        }

        public View getView(int position, View convertView,ViewGroup parent) {
            View vi = convertView;
            MenuItemViewHolder itemHolder;
            if (convertView == null) {
                vi = ((LayoutInflater) _parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rsvp_list_item, null);
                itemHolder = new MenuItemViewHolder();
                itemHolder.backgroundRow = (RelativeLayout) vi.findViewById(R.id.rl_listitem);
                itemHolder.txtTitle = (TextView) vi.findViewById(R.id.tv_title);
                itemHolder.txtDesc = (TextView) vi.findViewById(R.id.tv_desccription);
                vi.setTag(itemHolder);
                
            } else
                itemHolder = (MenuItemViewHolder) vi.getTag();
            
            itemHolder.setDefaultSettings(position);
            
            LogHelper.handleLog(Log.DEBUG, "***************title***************RSVPServiceAdaptar - "+"-getView"+"**", "*****************************"+position+"**********Service Name**********"+service.servicename);
            // Row 0 is the name, row 1 the description, row 2 the price and row 3 the fee.
            // Prefixing "" turns the price into a String, and a fee of 10 shows as "10%".
            switch(position)
            {
            case 0:
                itemHolder.txtTitle.setText("Service Name");
                itemHolder.txtDesc.setText(service.servicename);
                break;
            case 1:
                itemHolder.txtTitle.setText("Description");
                itemHolder.txtDesc.setText(service.description);
                break;
            case 2:
                itemHolder.txtTitle.setText("Price");
                itemHolder.txtDesc.setText(""+service.price);
                break;
            case 3:
                itemHolder.txtTitle.setText("RSVP Fee");
                itemHolder.txtDesc.setText(service.reservationfee+"%");
                break;
            }
            
            return vi;
        }
    }
	/**
	 * Hides the bottom bar and the advertisement, shows the top bar and labels the action button
	 * "Show Map"; tapping that button reaches actionclicked.
	 */
	@Override
	public void screenSettings() {
	    _parentActivity.hideBottomBar(true);
        _parentActivity.hideTopBar(false);
        _parentActivity.showActionButton("Show Map");
        _parentActivity.hideShowAdvertisement(true);
	}
	
	@Override
    public void actionclicked()
    {
	    super.actionclicked();
	    // Opens the map screen and hands it the locations as the only element of the static
	    // CommonStateParams.passOnParameter array.
	    startActivity(new Intent(_parentActivity, RSVPLocationMapsActivity.class));
        CommonStateParams.passOnParameter = new Object[]{locations};
    }
	
	@Override
    public void onClick(View v)
    {
        // Tab headers recolor and switch the list, back returns to locations, and booking opens a
        // new child fragment.
        switch(v.getId())
        {
        case R.id.tv_serviceinfo:
            tv_serviceInfo.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
            tv_hours.setBackgroundColor(Color.parseColor(UNSELECTED_COLOR));
            
            loadServiceInfo();
            break;
        case R.id.tv_hours:
            tv_serviceInfo.setBackgroundColor(Color.parseColor(UNSELECTED_COLOR));
            tv_hours.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
            loadHours();
            break;
        case R.id.btn_back:
            loadHours();
            break;
            
        case R.id.btn_book_appointment:
            // The arguments go in the order rsvpInfo, then service, after the fragment type key.
            _parentActivity.loadChildFragment("RSVP_BOOK_APPOINTMENT",rsvpInfo,service);
            break;
        }
    }
	@Override
	public void handleResponse(String json,int typeOfData) {
	}
}
