/*
 * Draws the source header: a background in the source's colour, a logo image and a refresh button.
 * Taps on the button and on the logo are forwarded to the OnRefreshListener and the
 * OnLogoClickedListener when those are set. setCurrentSource writes to the inflated views, so it
 * must run after onCreateView.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.utils.DownloadImagesTaskWithoutCache;
import com.jalrevex.mipais.common.utils.ImageDownloader;

public class SourceHeaderFragment extends Fragment {

    /**
     * The container and inflated view.
     */
    ViewGroup vgContainer;
    ImageView btnRefresh;
    ImageView imgLogo;

    /**
     * The current source.
     */
    private Source currentSource;

    private OnRefreshListener refreshListener;
    private OnLogoClickedListener logoListener;

    private ImageDownloader imageDownloader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.imageDownloader = ((MiPaisApplication)getActivity().getApplication()).getImageDownloader();
        this.vgContainer = (ViewGroup) inflater.inflate(R.layout.source_header_layout, container, false);
        this.btnRefresh = (ImageView) this.vgContainer.findViewById(R.id.btnRefresh);
        this.imgLogo = (ImageView) this.vgContainer.findViewById(R.id.imgLogo);
        // Without a registered refresh listener, a tap here is only logged. The logo tap below
        // behaves the same way.
        this.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SourceHeaderFragment", "btnRefresh.setOnClickListener");
                refresh();
            }
        });
        this.imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SourceHeaderFragment", "imgLogo.setOnClickListener");
                goBack();
            }
        });
        return this.vgContainer;

    }

    public void setCurrentSource(Source currentSource){
        // Skips null and the same Source instance, compared by reference, so the logo is
        // downloaded again only when a different object is passed.
        if(currentSource!=null&&currentSource!=this.currentSource){
            this.currentSource = currentSource;
            this.vgContainer.setBackgroundColor(this.currentSource.getBackGroundColor());
            // The header logo is stored on the view's tag, and the view itself is the only
            // argument handed to the download task.
            this.imgLogo.setTag(this.currentSource.getHeaderLogo());
            new DownloadImagesTaskWithoutCache().execute(new ImageView[]{this.imgLogo});
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    private void refresh(){
        if(this.refreshListener!=null){
            this.refreshListener.onRefresh();
        }
    }

    public void setOnLogoClickedListener(OnLogoClickedListener logoListener){
        this.logoListener = logoListener;
    }

    private void goBack(){
        if(this.logoListener!=null){
            this.logoListener.onLogoClicked();
        }
    }

    /**
     * Uses INVISIBLE so the button keeps its space and the logo does not move when refresh is
     * hidden.
     */
    public void showRefresh(boolean show){
        this.btnRefresh.setVisibility(show?View.VISIBLE:View.INVISIBLE);
    }

    public interface OnRefreshListener {

        public void onRefresh();
    }

    public interface OnLogoClickedListener {

        public void onLogoClicked();
    }

}
