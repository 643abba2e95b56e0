/*
 * Listens for page changes on a ViewPager and records the current news item in
 * POQDConstant.LoginNewsID. When indicator dots were supplied, the id comes from
 * POQDConstant.ViewPagerNewsID and the dot highlight and title text move too; otherwise the id
 * comes from ADViewPagerNewsID.
 */
package com.melnedor.adapters;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.torrato.www.activity.R;

import java.util.List;

public class POQDPosterPageChange implements ViewPager.OnPageChangeListener{
	private List<ImageView> points = null;  
    private int count;//页面数目  
    private int index;  
    private TextView titleText = null;  
    private TextView Img_count = null;//当前页码/总图片数  
    private String []  textTitleSet = new String[7];
	
	/**
	 * Leaves points null, which routes onPageSelected to the ad id table.
	 */
	public POQDPosterPageChange(int count)  
    {  
        this.count = count;  
    }  
      
    public POQDPosterPageChange(List<ImageView> pointsList, int count, int index,  
           TextView textTitle,String [] textTitleSet)  
    {  
        this.points = pointsList;  
        this.count = count;  
        this.index = index;  
        this.titleText = textTitle;  
        this.textTitleSet = textTitleSet;  
    } 
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
    public void onPageSelected(int position)  
    {  
        if (points != null)  
        {  
        	index = position;  
        	// Clears all count dots first so that only the selected one stays highlighted.
        	for (int i = 0; i < count; i++)  
        	{  
        		points.get(i).setBackgroundResource(R.drawable.feature_point_uncur);  
             } 
        	// The modulo maps a position past count back into range: with count 5, position 7
        	// selects the dot, title and id at index 2.
        	points.get(position % count).setBackgroundResource(R.drawable.feature_point_cured);  
               
             //设置标题  
             titleText.setText(textTitleSet[position % count]);
             //设置当前新闻ID
             POQDConstant.LoginNewsID = POQDConstant.ViewPagerNewsID[position % count];
        }  
        else
        {
        	POQDConstant.LoginNewsID = POQDConstant.ADViewPagerNewsID[position % count];
        }
        
        
     }
}
