package com.bradato.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.config.ConfigurationParams;

/**
 * This class can be used to bind UI elements on each row of the listview.
 */
public class MenuItemViewHolder
{
	public View		backgroundRow;
	public TextView	txtTitle;
	public TextView	txtDesc;
	public ImageView	ivIcon;
	public ImageView	ivNext;
	public LinearLayout	llDateView;
	public TextView	tv_no_event;
	public TextView	tv_date_icon;
	public TextView	tv_month_icon;
	

	public MenuItemViewHolder()
	{
	}

	/**
	 * Set the default settings for the rows;
	 * @param position represents the position of the row.
	 */
	public void setDefaultSettings(int position) 
	{
		setDefaultSettings(position, null);
	}
	
	/**
	 * Odd positions get the odd-row colours. For example, position 3 gives true and position 4
	 * gives false. Both branches make the same calls, so context does not change the result.
	 */
	public void setDefaultSettings(int position,NavigationActivity context) 
	{
		// set background color for odd/even rows
		if (backgroundRow != null) {
			if(context!=null)
			{
				ConfigurationParams.setBackgroundColor(backgroundRow, position % 2 != 0);
			}
			else {
				ConfigurationParams.setBackgroundColor(backgroundRow, position % 2 != 0);
				
			}
		}

		if (txtTitle != null) {
			if(context!=null)
			{
				ConfigurationParams.setCellTitleColor(txtTitle, position % 2 != 0);
			}
			else {
				ConfigurationParams.setCellTitleColor(txtTitle, position % 2 != 0);
			}
		}
		if (txtDesc != null) {
			if(context!=null)
			{
				ConfigurationParams.setCellSubTitleColor(txtDesc, position % 2 != 0);
			}
			else {
				ConfigurationParams.setCellSubTitleColor(txtDesc, position % 2 != 0);
			}
		}
		
	}

}
