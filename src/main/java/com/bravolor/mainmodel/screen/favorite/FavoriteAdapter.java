/*
 * Binds a list of favourite dictionary items to a RecyclerView. Each row shows a 1-based number,
 * the title, a relative favourite time, status icons, an optional category and language flag, a
 * delete control and a selection checkbox. Selection is kept in a SparseBooleanArray keyed by item
 * id rather than by position, so it survives removals that shift positions. While any id is
 * selected, every bound row shows its checkbox. Row clicks, long presses, checkbox clicks and
 * confirmed deletes are passed to Listener. toggleSelectionItem and removeSelection let the caller
 * change the selection.
 */
package com.bravolor.mainmodel.screen.favorite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.thirdparty.FlagKit;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private Context context;
    private Listener listener;
    private List<DictItem> dictItems;
    /**
     * Keys are DictItem ids; selectView deletes an entry instead of storing false, so every key
     * present means selected.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Style resource for row titles; updateStyle refreshes it, and rows apply it on their next
     * bind.
     */
    private int textAppereance;
    
    public FavoriteAdapter( Context context, Listener listener, List<DictItem> dictItems ) {
        this.context = context;
        this.listener = listener;
        this.dictItems = dictItems;
        this.mSelectedItemsIds = new SparseBooleanArray();
        this.textAppereance = Configuration.getTextAppearance( context );
    }
    
    @Override
    public int getItemCount() {
        return dictItems.size();
    }
    
    public int getSelectedCount() {
        // Equals the number of selected items because unselected ids are never stored.
        return mSelectedItemsIds.size();
    }
    
    public SparseBooleanArray getSelectedIds() {
        // Returns the live array; removeSelection swaps in a new one, so a reference held from
        // before then goes stale.
        return mSelectedItemsIds;
    }
    
    /**
     * Changes the map and the given row's views directly without any notify call; the tint is a
     * translucent black ARGB value that matches the one used in onBindViewHolder.
     */
    private void selectView( DictItemHolder holder, boolean value ) {
        final int id = holder.item.id;
        if ( value ) {
            mSelectedItemsIds.put( id, value );
            holder.checkBox.setChecked( true );
            holder.view.setBackgroundColor( 0x14000000 );
        } else {
            mSelectedItemsIds.delete( id );
            holder.checkBox.setChecked( false );
            holder.view.setBackgroundColor( Color.TRANSPARENT );
        }
    }
    
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position ) {
        final DictItem dictItem = dictItems.get( position );
        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        final ItemViewHolder holderItemTemp = ( ItemViewHolder ) holder;
        
        holderItemTemp.editedIcon.setVisibility( dictItem.isEdited ? View.VISIBLE : View.GONE );
        holderItemTemp.noteIcon.setVisibility( dictItem.hasNote ? View.VISIBLE : View.GONE );
        holderItemTemp.addedIcon.setVisibility( dictItem.isAdded ? View.VISIBLE : View.GONE );
        // Holders are recycled, so the category row is hidden first and shown again only when
        // category mode is on and the item has a category.
        holderItemTemp.categoryLayout.setVisibility( View.GONE );
        if ( Configuration.isCategoryModeEnabled( context ) ) {
            if ( dictItem.categoryItem != null ) {
                holderItemTemp.categoryLayout.setVisibility( View.VISIBLE );
                holderItemTemp.categoryTitle.setText( dictItem.categoryItem.title );
            }
        }
        holderItemTemp.itemNumber.setText( "" + ( position + 1 ) );
        holderItemTemp.title.setText( Helper.fromHtml( dictItem.title ) );
        // favoriteDate is in seconds; multiplying by 1000L as a long avoids int overflow.
        long date = dictItem.favoriteDate * 1000L;
        long now = System.currentTimeMillis();
        Date mDate = new Date( date );
        Calendar cal = Calendar.getInstance();
        cal.setTime( mDate );
        Date nDate = new Date( now );
        Calendar nCal = Calendar.getInstance();
        nCal.setTime( nDate );
        String favoriteTime = "";
        // Same year, month and day shows only the time, for example 14:05 or, in 12-hour mode,
        // 02:05 pm; another day in the same year shows "dd MMMM"; another year shows "MMMM dd,
        // yyyy". Each result is lowercased with English rules, while month names come from the
        // default locale.
        if ( cal.get( Calendar.YEAR ) == nCal.get( Calendar.YEAR ) ) {
            if ( cal.get( Calendar.MONTH ) == nCal.get( Calendar.MONTH ) ) {
                if ( cal.get( Calendar.DAY_OF_MONTH ) == nCal.get( Calendar.DAY_OF_MONTH ) ) {
                    SimpleDateFormat mFormat = new SimpleDateFormat( Configuration.is24HourFormat( context ) ? "HH:mm" : "hh:mm a" );
                    favoriteTime = mFormat.format( cal.getTime() ).toLowerCase( Locale.ENGLISH );
                } else {
                    SimpleDateFormat mFormat = new SimpleDateFormat( "dd MMMM" );
                    favoriteTime = mFormat.format( cal.getTime() ).toLowerCase( Locale.ENGLISH );
                }
            } else {
                SimpleDateFormat mFormat = new SimpleDateFormat( "dd MMMM" );
                favoriteTime = mFormat.format( cal.getTime() ).toLowerCase( Locale.ENGLISH );
            }
        } else {
            SimpleDateFormat mFormat = new SimpleDateFormat( "MMMM dd, yyyy" );
            favoriteTime = mFormat.format( cal.getTime() ).toLowerCase( Locale.ENGLISH );
        }
        holderItemTemp.createdDate.setText( favoriteTime );
        holderItemTemp.langIcon.setVisibility( Configuration.isTwoLanguageSupport( context ) ? View.VISIBLE : View.GONE );
        // A lang of 0 shows the first language's flag; any other value shows the second's.
        if ( Configuration.isTwoLanguageSupport( context ) )
            holderItemTemp.langIcon.setImageDrawable( dictItem.lang == 0 ? FlagKit.drawableWithFlag( context, Configuration.getFirstLanguageCountryCode( context ) ) : FlagKit.drawableWithFlag( context, Configuration.getSecondLanguageCountryCode( context ) ) );
        
        final View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Helper.promptConfirmationDialog( R.string.action_confirmation_dialog_message, 0, context, false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // A result above zero means the delete worked; the item is removed by
                        // reference, and the range notify rebinds the rows after it so their
                        // numbers and captured positions are refreshed.
                        if ( listener.onDeleteFavorite( dictItem.id, true ) > 0 ) {
                            dictItems.remove( dictItem );
                            notifyItemRemoved( position );
                            notifyItemRangeChanged( position, getItemCount() );
                            // Tells the host the new count so it can update its result display,
                            // for example when the list becomes empty.
                            listener.updateResultLayout( getItemCount() );
                        }
                    }
                } );
            }
        };
        
        holderItemTemp.deleteLayout.setOnClickListener( buttonListener );
        
        // Selection mode is on whenever at least one id is selected, and then every row shows its
        // checkbox, checked or not.
        if ( mSelectedItemsIds.size() > 0 ) {
            // SparseBooleanArray.get returns false for ids that are absent.
            boolean selected = mSelectedItemsIds.get( dictItem.id );
            holderItemTemp.checkBoxLayout.setVisibility( View.VISIBLE );
            holderItemTemp.checkBox.setChecked( selected );
            // Skips the check animation so a recycled row doesn't animate into its bound state.
            holderItemTemp.checkBox.jumpDrawablesToCurrentState();
            holderItemTemp.mainLayout.setBackgroundColor( selected ? 0x14000000 : Color.TRANSPARENT );
        } else {
            holderItemTemp.checkBox.setChecked( false );
            holderItemTemp.checkBoxLayout.setVisibility( View.GONE );
            holderItemTemp.mainLayout.setBackgroundColor( Color.TRANSPARENT );
        }
        
        holderItemTemp.checkBoxLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Wraps the item and this row's views so that toggleSelectionItem and selectView
                // can update the row in place without a rebind.
                DictItemHolder holder = new DictItemHolder();
                holder.item = dictItem;
                holder.checkBox = holderItemTemp.checkBox;
                holder.view = holderItemTemp.mainLayout;
                listener.onCheckBoxClicked( holder );
            }
        } );
        
        holderItemTemp.itemView.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick( View v ) {
                DictItemHolder holder = new DictItemHolder();
                holder.item = dictItem;
                holder.checkBox = holderItemTemp.checkBox;
                holder.view = holderItemTemp.mainLayout;
                listener.onListItemSelect( holder );
                // Returning true consumes the long press, so the plain click listener doesn't fire
                // as well.
                return true;
            }
        } );
        
        holderItemTemp.updateTitleAppereance( context, textAppereance );
        holderItemTemp.itemView.setLongClickable( true );
        holderItemTemp.itemView.setClickable( true );
        holderItemTemp.itemView.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                // Reads the position at click time rather than the bound one, so it reflects
                // removals; it can be RecyclerView.NO_POSITION (-1) while the layout is changing.
                listener.onDictItemClick( holder.getAdapterPosition() );
            }
        } );
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int type ) {
        View itemView = LayoutInflater.from( context ).inflate( R.layout.list_favorite_dict_item_v2, parent, false );
        return new ItemViewHolder( itemView );
    }
    
    public void removeSelection() {
        // A fresh array plus a full rebind unchecks all rows and hides every checkbox, because the
        // selection count is now zero.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    
    public void toggleSelectionItem( DictItemHolder holder ) {
        int id = holder.item.id;
        // Absent ids read as false, so an unselected item becomes selected and a selected one is
        // removed.
        selectView( holder, !mSelectedItemsIds.get( id ) );
    }
    
    public void updateStyle() {
        textAppereance = Configuration.getTextAppearance( context );
    }
    
    public interface Listener {
        void onCheckBoxClicked( DictItemHolder holder );
        
        void onListItemSelect( DictItemHolder holder );
        
        void onDictItemClick( int position );
    
        long onDeleteFavorite( int id, boolean delete );
    
        void updateResultLayout( int itemCount );
    }
    
    /**
     * Plain carrier for an item and its row views, passed to Listener and back into
     * toggleSelectionItem.
     */
    public class DictItemHolder {
        public DictItem item;
        public CheckBox checkBox;
        public View view;
    }
    
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        TextView  createdDate;
        public TextView itemNumber;
        public View mainLayout;
        public ImageView addedIcon;
        public ImageView editedIcon;
        public ImageView noteIcon;
        ImageView delete;
        LinearLayout deleteLayout;
        ImageView langIcon;
        CheckBox   checkBox;
        View checkBoxLayout;
        View categoryLayout;
        ImageView categoryIcon;
        TextView categoryTitle;
        /**
         * Last title style applied to this holder; -1 means none yet, so the first bind always
         * applies one.
         */
        int       titleTextSize = -1;
        
        public ItemViewHolder( View itemView ) {
            super( itemView );
            title = ( TextView ) itemView.findViewById( R.id.dict_item_title );
            delete = ( ImageView ) itemView.findViewById( R.id.delete_favorite );
            deleteLayout = itemView.findViewById( R.id.delete_favorite_layout );
            itemNumber = ( TextView ) itemView.findViewById( R.id.dict_item_n );
            mainLayout = itemView.findViewById( R.id.mainLayout );
            langIcon = itemView.findViewById( R.id.fav_item_flag );
            noteIcon = itemView.findViewById( R.id.dict_item_note );
            editedIcon = itemView.findViewById( R.id.dict_item_edited );
            addedIcon = itemView.findViewById( R.id.dict_item_added );
            categoryLayout = itemView.findViewById( R.id.dict_item_category_layout );
            categoryIcon = itemView.findViewById( R.id.dict_item_category_icon );
            categoryTitle = itemView.findViewById( R.id.dict_item_category_title );
            checkBox = itemView.findViewById( R.id.checkbox_favorite );
            checkBoxLayout = itemView.findViewById( R.id.checkbox_favorite_layout );
            createdDate = itemView.findViewById( R.id.dict_item_date );
        }
        
        public void updateTitleAppereance( Context c, int res ) {
            
            // Applies the style only when it differs from the last one on this holder, which
            // avoids restyling on every rebind.
            if ( titleTextSize != res ) {
                Typeface tf = null;
                try {
                    tf = title.getTypeface();
                } catch ( Exception e ) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // The text colour and typeface are saved and restored around setTextAppearance, so
                // the style changes only the title's other attributes, such as text size.
                ColorStateList tCol = title.getTextColors();
                title.setTextAppearance( res );
                title.setTextColor( tCol );
                if ( tf != null )
                    title.setTypeface( tf );
                
                titleTextSize = res;
            }
        }
    }
}
