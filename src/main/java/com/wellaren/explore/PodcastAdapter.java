package com.wellaren.explore;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.helper.StringLocalizer;
import com.wellaren.util.ErrorLogger;
import com.collinswriters.power_all.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Used to build list items that represent simple podcast search results. The {@link #getView(int, View, ViewGroup)} is the
 * interesting functionality here.
 *
 */
public final class PodcastAdapter extends ArrayAdapter<PodcastItem> {
    private Context context;
    /**
     * Constructs a new adapter for {@link PodcastItem} items.
     *
     * @param owner
     *         The fragment showing the list.
     * @param context
     *         The current context.
     */
    public PodcastAdapter(ExploreFragment owner, Context context) {
        // Resource 0 is passed because getView inflates its own row layout, so ArrayAdapter never
        // creates views from it.
        super(context, 0);
        this.owner = owner;
        this.context = context;
    }

    /**
     * Reuses an existing list item or constructs a new one to represent the data at the given position.
     *
     * @param position
     *         The position of the podcast item.
     * @param convertView
     *         An existing list item.
     * @param parent
     *         The place where the list item is being put.
     *
     * @return A new list item view representing the podcast item or the recycled list item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PodcastItem podcastItem = getItem(position);

        final ViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered. Its child views are cached in
        // the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.explore_podcast_row, null);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            viewHolder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
                                
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every branch sets an image, so a recycled row never keeps the previous item's icon. A
        // null or unparsable imageUrl shows the default feed icon.
        if (viewHolder.icon != null) {	            
            if (podcastItem.imageUrl != null) {
            	try{
            	Uri uri = Uri.parse(podcastItem.imageUrl);
            	viewHolder.icon.setImageURI(uri);
            	}
            	catch(Exception ex)
            	{
            		ErrorLogger.log(ex);
            		viewHolder.icon.setImageResource(R.drawable.ic_app_menu_feed);
            	}
            }
            else
            	viewHolder.icon.setImageResource(R.drawable.ic_app_menu_feed);
        } 
        viewHolder.title.setText(StringLocalizer.localize(context, podcastItem.title));
        
        // owner.getResources() needs the fragment attached while rows are built. Only "DARK"
        // selects the dark-theme text color.
        if (owner.applicationContext.configManager.config.PrimaryBgColor.equals("DARK"))
        {
			viewHolder.title.setTextColor(owner.getResources().getColor(R.color.main_text_dark));	
        }
        else{			
			viewHolder.title.setTextColor(owner.getResources().getColor(R.color.main_text_light));	
        }
        
        // Both branches set the image and the tint so a recycled row cannot keep the other state.
        // Alpha 200 of 255 is about 78% opaque: blue (60,178,239) when checked, light grey when
        // not.
        if (podcastItem.checked)
        {
        	viewHolder.checkbox.setImageResource(R.drawable.ic_check_box_grey600_24dp);
        	viewHolder.checkbox.setColorFilter(Color.argb(200, 60, 178, 239));
        }
        else
        {
        	viewHolder.checkbox.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        	viewHolder.checkbox.setColorFilter(Color.argb(200, 200, 200, 200));
        }

        return convertView;
    }
    /**
     * Supplies the theme config and resources for every row.
     */
    final ExploreFragment owner;
}
