/*
 * Feeds a RecyclerView with Category cards, each showing the category name, a description in the
 * language saved in settings, and an image read from the assets folder. Every bind also builds a
 * new interstitial ad into one shared field. Tapping a card opens Activity_Item for that category
 * and then counts the tap toward showing whichever ad was loaded last. The adapter keeps the
 * caller's list by reference, so changes to that list show up only after the usual notify calls.
 */
package com.solnenor.learnkorean.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solnenor.learnkorean.ActivitySettings;
import com.solnenor.learnkorean.Activity_Item;
import com.solnenor.learnkorean.R;
import com.solnenor.learnkorean.model.Category;
import com.solnenor.learnkorean.utility.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
	private ArrayList<Category> categoryList;
    private Context mContext;
    /**
     * Replaced on every bind by loadInter, so showInter shows the most recently requested ad, not
     * one tied to the tapped card.
     */
    private InterstitialAd mInterstitialAd;
	
    public CategoryAdapter(Context ctx, ArrayList<Category> list) {
     	 mContext = ctx;
         categoryList = list;

     }
    
	/**
	 * Holds the views of one items_category row so each bind reuses them instead of searching the
	 * layout again; Ly is the ripple layout that takes the click.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title, body;
		public ImageView imgCat;
		public MaterialRippleLayout Ly;
        public MyViewHolder(View view) {
            super(view);
            
            title = (TextView) view.findViewById(R.id.CatName);
            body  = (TextView) view.findViewById(R.id.Catbody);
            imgCat = (ImageView) view.findViewById(R.id.imgCat);
            Ly  = (MaterialRippleLayout) view.findViewById(R.id.Ly);
           
        }
    }
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
		 // only so the row gets the right layout params.
		 View itemView = LayoutInflater.from(parent.getContext())
	                .inflate(R.layout.items_category, parent, false);
		 return new MyViewHolder(itemView);
	}
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		final Category category = categoryList.get(position);
		holder.title.setText(category.getNameOne());
		
        // Any saved value other than the four named languages, including English, shows the cen
        // text.
        switch (ActivitySettings.GetSaveChoice(mContext)) {
            case "English":
                holder.body.setText(category.getCen());
                break;
            case "French":
                holder.body.setText(category.getCfr());
                break;
            case "German":
                holder.body.setText(category.getCde());
                break;
            case "Spanish":
                holder.body.setText(category.getCes());
                break;
            case "Arabic":
                holder.body.setText(category.getCar());
                break;
            default:
                holder.body.setText(category.getCen());
                break;
        }

		
		
         // getImg is a path inside assets. If it cannot be opened, the error is only printed and
         // the ImageView keeps its old drawable, which on a recycled holder belongs to another
         // category.
         try {
             // get input stream
             InputStream ims = mContext.getAssets().open(category.getImg());
             // load image as Drawable
             Drawable d = Drawable.createFromStream(ims, null);
             // set image to ImageView
             holder.imgCat.setImageDrawable(d);
             ims.close();
         }
         catch(IOException ex) {
             ex.printStackTrace();
         }

		// Each call creates a new InterstitialAd and starts a new ad request, so scrolling through
		// many cards sends many requests.
		loadInter();
		holder.Ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The extra keys below must match those the target activity reads. category is final,
				// so the click uses the category bound at this position.
				Intent i= new Intent(mContext, Activity_Item.class);
				i.putExtra("CatID",category.getCatID());
				i.putExtra("NameCat",category.getNameOne());
				i.putExtra("mode","isCategory");
				mContext.startActivity(i);
				showInter();
			}
		});
	}
	@Override
	public int getItemCount() {
		return categoryList.size();
	}
	 private void loadInter() {
	  	  String interAd = mContext.getResources().getString(R.string.Admob_interstitial);
		  mInterstitialAd = new InterstitialAd(mContext);
	        mInterstitialAd.setAdUnitId(interAd);
	        mInterstitialAd.loadAd(new AdRequest.Builder().build());
	    }

	  /**
	   * Constant.adCount is a static counter shared by every caller of Constant. If adShow is 3,
	   * taps 1 and 2 show nothing and tap 3 shows the ad only if it has finished loading. A missed
	   * turn is not retried until tap 6.
	   */
	  private void showInter(){
		  Constant.adCount++;
		  if(Constant.adCount%Constant.adShow== 0){
		  if(mInterstitialAd.isLoaded()){
			  mInterstitialAd.show();
			  }
		  }
	  }
}
