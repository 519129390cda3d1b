/*
 * Shows a mailing-list sign-up form whose visible rows are set by a field-configuration object,
 * and submits the entered values to a server. When the current navigation node already holds
 * loaded parameters, the form is rebuilt from them. Otherwise a locally saved configuration is
 * applied at once, when one exists, and a fresh copy is fetched from the mailing-list URL. Fetched
 * responses reach handleResponse, are stored, read back through CommonParser and passed to
 * reloadFragment, which hides disabled rows and marks name and email as required. actionclicked
 * checks those required fields and posts every value through CommonTask.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.JSONParser.CommonParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MailingList;

public class MailingListFragment extends ICustomFragment {

	private LinearLayout ll;
	private EditText nameEditTxt;
	private EditText emailEditTxt;
	private EditText addressEditTxt;
	private EditText stateEditTxt;
	private EditText telephoneEditTxt;
	private EditText mobileNoEditTxt;
	private EditText commentEditTxt;
	private LinearLayout nameLinearLayout;
	private LinearLayout emailLinearLayout;
	private LinearLayout addressLinearLayout;
	private LinearLayout stateLinearLayout;
	private LinearLayout telephoneLinearLayout;
	private LinearLayout mobileNoLinearLayout;
	/**
	 * Set to true only when reloadFragment receives a configuration that shows the name row;
	 * actionclicked then refuses an empty name.
	 */
	private boolean isNameMandate=false;
	private boolean isEmailMandate=false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view=null;
		_parentActivity=null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************SpeakerFragment - -onCreateView**","*****************************");

		// Clears whatever the container held before inflating; attachToRoot is false because the
		// returned view is attached by the fragment machinery.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.mailinglist, container,false);
		ll=(LinearLayout) _view.findViewById(R.id.perinfo_list);
		nameLinearLayout=(LinearLayout)_view.findViewById(R.id.mail_name_layout);
		emailLinearLayout=(LinearLayout)_view.findViewById(R.id.mail_email_layout);
		addressLinearLayout=(LinearLayout)_view.findViewById(R.id.mail_add_layout);
		stateLinearLayout=(LinearLayout)_view.findViewById(R.id.mail_state_layout);
		telephoneLinearLayout=(LinearLayout)_view.findViewById(R.id.mail_telephone_layout);
		mobileNoLinearLayout=(LinearLayout)_view.findViewById(R.id.mail_mobile_layout);
		commentEditTxt=(EditText)_view.findViewById(R.id.et_comment_txt);
		nameEditTxt=(EditText)_view.findViewById(R.id.et_mail_name);
		emailEditTxt=(EditText)_view.findViewById(R.id.et_mail_email);
		addressEditTxt=(EditText)_view.findViewById(R.id.et_mail_add);
		stateEditTxt=(EditText)_view.findViewById(R.id.et_mail_state);
		telephoneEditTxt=(EditText)_view.findViewById(R.id.et_mail_teleph);
		mobileNoEditTxt=(EditText)_view.findViewById(R.id.et_mail_mobile);

		NavigationNode node=NavigationManager.lastElement();
		// loadedParams is filled by reloadFragment, so coming back to this node rebuilds the form
		// without touching storage or the network.
		if(node.loadedParams==null){
			try {
				// A null isInisiliased means nothing usable was saved, so only a progress bar is
				// shown until the fetch answers. Otherwise the saved form is shown first and then
				// refreshed. Any exception still falls back to a fetch.
				if(CommonParser.fetchMailingListSavedState(_parentActivity).isInisiliased==null){

					CommonParser.showProgressBar(_parentActivity);
					fetchMailingList();
				}
				else{
					reloadFragment(CommonParser.fetchMailingListSavedState(_parentActivity));
					fetchMailingList();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fetchMailingList();
			}


		}else{
			reloadFragment(node.loadedParams);
		}

		return _view;
	}

	private void fetchMailingList(){

		String tempStr=CommonUtil.formatMessage(RequestURL.MAILING_LIST_URL);
		LogHelper.handleLog(Log.DEBUG,"if", "Mainling list tempStr" + tempStr);
		CommonParser.fetchData(this, tempStr, 0);

	}

	/**
	 * Reads the configuration back through CommonParser; on any exception it shows the
	 * invalid-response message and returns a default MailingList, so the exception path never
	 * yields null.
	 */
	private MailingList getMailingList(){
		MailingList mailingListObj=null;
		try {
			mailingListObj=CommonParser.fetchMailingListSavedState(_parentActivity);
		} catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			mailingListObj=new MailingList();
		}

		return mailingListObj;
	}


	@Override
	public void reloadFragment(Object... obj) {
		// A Boolean marks the outcome of a submit: true shows a toast and clears the form, false
		// does nothing. Any other non-null value is cast to MailingList.
		if(obj[0]!=null){
			if(obj[0] instanceof Boolean){
				if((Boolean)obj[0]){
					CommonUtil.showShortToast(_parentActivity, "Post is successfull");
					clearFormPage();
				}
			}else{
				NavigationNode node=NavigationManager.lastElement();
				// Storing the arguments on the node makes the next onCreateView take the
				// loadedParams branch.
				node.loadedParams=obj;
				MailingList mailingListObj=(MailingList)obj[0];
				ll.setVisibility(View.VISIBLE);
				LogHelper.handleLog(1, "Tag>>>", ">>>a:"+mailingListObj.address+"p:"+mailingListObj.telno+"n:"+mailingListObj.name+"m:"+mailingListObj.mobileno+
					"e:"+mailingListObj.email+"s:"+mailingListObj.state);
				// Each false flag hides its row. Only name and email become mandatory when shown;
				// address, state and the phone rows are optional even when visible.
				if(!mailingListObj.name)
					nameLinearLayout.setVisibility(View.GONE);
				else
					isNameMandate=true;

				if(!mailingListObj.email)
					emailLinearLayout.setVisibility(View.GONE);
				else
					isEmailMandate=true;

				if(!mailingListObj.address)
					addressLinearLayout.setVisibility(View.GONE);

				if(!mailingListObj.state)
					stateLinearLayout.setVisibility(View.GONE);

				if(!mailingListObj.telno)
					telephoneLinearLayout.setVisibility(View.GONE);

				if(!mailingListObj.mobileno)
					mobileNoLinearLayout.setVisibility(View.GONE);

			}
		}

	}

	/**
	 * Empties every input, including the comment box, after a post reported as successful.
	 */
	private void clearFormPage(){
		commentEditTxt.setText("");
		nameEditTxt.setText("");
		emailEditTxt.setText("");
		addressEditTxt.setText("");
		stateEditTxt.setText("");
		telephoneEditTxt.setText("");
		mobileNoEditTxt.setText("");
	}

	@Override
	public void actionclicked() {
		super.actionclicked();
		String name="";
		String email="";
		String phoneno="";
		String mobileno="";
		String state="";
		String address="";
		String comment="";
		// Name, then email, are checked before anything else is read. A failed mandatory check
		// shows an alert and returns early, so no request is built.
		Editable temp= nameEditTxt.getText();
		if(temp!=null){
			name=temp.toString();
			if(isNameMandate&&CommonUtil.isEmptyString(name)){
				CommonUtil.showAlertBox(this.getActivity().getString(R.string.name_is_mandatory),
						CommonUtil.loadStringResource(_parentActivity, R.string.app_name), 
						_parentActivity );
				return;
			}
		}
		temp= emailEditTxt.getText();
		if(temp!=null){
			email=temp.toString();
			if(isEmailMandate&&CommonUtil.isEmptyString(email)){
				CommonUtil.showAlertBox(this.getActivity().getString(R.string.email_is_mandatory),
						CommonUtil.loadStringResource(_parentActivity, R.string.app_name), 
						_parentActivity );
				return;
			}
		}

		temp= mobileNoEditTxt.getText();
		if (temp!=null) {
			mobileno= temp.toString();
		}
		temp=addressEditTxt.getText();
		if(temp!=null)
			address=temp.toString();
		temp=telephoneEditTxt.getText();
		if(temp!=null)
			phoneno=temp.toString();
		temp=stateEditTxt.getText();
		if(temp!=null)
			state=temp.toString();
		temp=commentEditTxt.getText();
		if(temp!=null)
			comment=temp.toString();

		// Name, address, state and comment pass through encodeXMLString; email and both phone
		// numbers are inserted as typed. The argument order must match the placeholders in
		// MAIL_SUBMIT_URL. Hidden rows still contribute their (empty) text.
		String tempStr=CommonUtil.formatMessage(RequestURL.MAIL_SUBMIT_URL, 
				CommonUtil.encodeXMLString(name),email,
				CommonUtil.encodeXMLString(address),CommonUtil.encodeXMLString(state),phoneno,mobileno,CommonUtil.encodeXMLString(comment));
		new CommonTask(this, true, _parentActivity, CommonTask.MAILILNG_LIST_TYPE, tempStr, null).execute();

	}

	@Override
	public void screenSettings() {
		// The bottom bar is hidden and the action button is labelled "Submit".
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.showActionButton("Submit");
		_parentActivity.hideShowAdvertisement(false);

	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		// The raw response is saved under "Mailing_List_JSON" before the configuration is read
		// back by getMailingList.
		GeneralDAO.saveJSON("Mailing_List_JSON",response.toString());
		MailingList mailingObj=getMailingList();
		// _parentActivity is nulled in onDestroy, so a response arriving after destruction is
		// stored but not applied to the form.
		if(_parentActivity!=null){
			reloadFragment(mailingObj);
		}

	}



}
