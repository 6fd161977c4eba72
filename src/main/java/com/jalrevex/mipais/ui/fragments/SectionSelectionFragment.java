/*
 * Shows the current source's sections in a list, along with a coloured block that names the
 * current section and shows an update time. onCreateView inflates the layout, binds its views,
 * wires two hide-on-tap handlers and fills the list from the application's current source. Tapping
 * a list row does one of two things: if the block already names that section, the block is shown
 * again; otherwise the row's Section goes to the registered OnSectionChangedListener.
 * changeSection refreshes the block from the application's current section. The block is shown and
 * hidden only through showNameSection, which pairs each visibility change with an animation.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Section;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SectionSelectionFragment extends ListFragment {

    /**
     * The container and inflated view.
     */
    private ViewGroup vg;

    private OnSectionChangedListener listener;

    private TextView tvSectionName;

    private ViewGroup vgSectionNameBlock;

    private TextView tvUpdatedDateTime;

    private ViewGroup vgSectionName;

    private MiPaisApplication app;

    private List<Section> sectionList;

    /**
     * Formats the update stamp as two-digit day, month and year, then a literal " | " separator,
     * then hours and minutes on a 24-hour clock.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy' | 'HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.vg = (ViewGroup) inflater.inflate(R.layout.source_section_selection_layout, container, false);
        this.app = (MiPaisApplication) getActivity().getApplication();

        this.tvSectionName = (TextView) this.vg.findViewById(R.id.tvSectionName);
        this.vgSectionName = (ViewGroup) this.vg.findViewById(R.id.vgSectionName);
        this.vgSectionNameBlock = (ViewGroup) this.vg.findViewById(R.id.vgSectionNameBlock);
        this.tvUpdatedDateTime = (TextView) this.vg.findViewById(R.id.tvUpdatedDateTime);

        this.tvSectionName.setOnClickListener(this.tvSectionNameListener);
        this.vgSectionNameBlock.setOnClickListener(this.vgSectionNameBlockListener);

        loadSections();

        return this.vg;
    }

    public void setOnSectionChangedListener(OnSectionChangedListener listener){
        this.listener = listener;
    }

    /**
     * Reads the section from the application, not from an argument, so it must be called after the
     * application's current section is set and after onCreateView has bound the views. The stamp
     * is always the moment of the call. With playAnimation false, the text and colour change but
     * the block keeps its current visibility.
     */
    public void changeSection(boolean playAnimation){
        this.tvUpdatedDateTime.setText(this.dateFormat.format(new Date(System.currentTimeMillis())));
        this.tvSectionName.setText(this.app.getCurrentSection().getName().toLowerCase());
        this.vgSectionNameBlock.setBackgroundColor(this.app.getCurrentSection().getBackGroundColor());
        if(playAnimation){
            showNameSection(true);
        }
    }

    /**
     * This handler and the one on the block itself only ever hide the block. A tap while the block
     * is gone does nothing.
     */
    private View.OnClickListener tvSectionNameListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(SectionSelectionFragment.this.vgSectionNameBlock.getVisibility()==View.VISIBLE){
                showNameSection(false);
            }
        }
    };

    private View.OnClickListener vgSectionNameBlockListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(SectionSelectionFragment.this.vgSectionNameBlock.getVisibility()==View.VISIBLE){
                showNameSection(false);
            }
        }
    };

    /**
     * When showing, the block is made visible before the in animation starts so it can be seen
     * entering. When hiding, it stays visible while the out animation runs and is set to GONE only
     * in onAnimationEnd, because an animation on a GONE view is not drawn.
     */
    private void showNameSection(boolean visible){
        Animation anim ;
        if(visible){
            SectionSelectionFragment.this.vgSectionNameBlock.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_source_section_selection_name_in);
        }else{
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_source_section_selection_name_out);
            anim.setFillEnabled(true);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    SectionSelectionFragment.this.vgSectionNameBlock.setVisibility(View.GONE);
                }
            });
        }
        this.vgSectionNameBlock.startAnimation(anim);
    }

    private void loadSections(){
        //Animation
        Animation sectionNameAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_source_section_selection_name);
        this.vgSectionName.startAnimation(sectionNameAnimation);

        // A copy of the source's sections backs both the adapter and onListItemClick, so a list
        // position refers to the same Section in each.
        this.sectionList = new ArrayList<Section>(this.app.getCurrentSource().getSections());
        ArrayAdapter<Section> adapter = new SectionNamesAdapter(getActivity(), R.layout.source_section_selection_list_item_layout, R.id.tvItemSectionName, this.sectionList);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Log.i(SectionSelectionFragment.class.getSimpleName(), "Item click pos "+ position);
        // Compares against the lowercased name as displayed, so sections whose names differ only
        // by case count as a match. A match replays the name block instead of notifying anyone.
        // With no listener set, a tap on a different section has no effect.
        if(this.tvSectionName.getText().toString().equals(this.sectionList.get(position).getName().toLowerCase())){
            showNameSection(true);
        }else{
            if(this.listener!=null){
                this.listener.onSectionChanged(this.sectionList.get(position));
            }
        }
    }

    private class SectionNamesAdapter extends ArrayAdapter<Section> {

        public SectionNamesAdapter(Context context, int resource, int textViewResourceId, List<Section> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = null;
            LayoutInflater inflater = (LayoutInflater)SectionSelectionFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.source_section_selection_list_item_layout, parent, false);
            TextView tvItemSectionName = (TextView)row.findViewById(R.id.tvItemSectionName);
            Section s = this.getItem(position);
            tvItemSectionName.setText(s.getName().toLowerCase());
            tvItemSectionName.setBackgroundColor(s.getBackGroundColor());
            return row;
        }

    }

    public interface OnSectionChangedListener {

        public void onSectionChanged(Section newSection);
    }
}
