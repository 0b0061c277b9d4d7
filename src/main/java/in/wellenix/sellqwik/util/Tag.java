/*
 * Holds the settings and view references for one entry: a parameter name and title, three boolean
 * flags, three string lists, and a gallery list view with its adapter, an image view and a view
 * switcher. Every setter stores the given reference as is, so lists and views passed in are shared
 * with the caller rather than copied.
 */
package in.wellenix.sellqwik.util;

import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;

import in.wellenix.sellqwik.screens.sales.GalleryAdapter;

import java.util.ArrayList;

/**
 * Has no behavior beyond field access. All fields except mediaItems are package-private, so code
 * in this package can read or write them without the accessors.
 */
public class Tag {
    String paramtername;
    String title;
    boolean isMandatory,isGalleryoption,ispdfoption;
    ArrayList<String> dataitems;
    private ArrayList<String> mediaItems;
    ArrayList<String> vidmediaItems;
    HorizontalListView gallery;
    GalleryAdapter galleryAdapter;
    ImageView displayImage;
    ViewSwitcher viewSwitcher;

    /**
     * Leaves every reference field null and every flag false until the setters run.
     */
    public Tag() {

    }

    public String getParamtername() {
        return paramtername;
    }

    public void setParamtername(String paramtername) {
        this.paramtername = paramtername;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public boolean isGalleryoption() {
        return isGalleryoption;
    }

    public void setGalleryoption(boolean isGalleryoption) {
        this.isGalleryoption = isGalleryoption;
    }
    /**
     * isPdfoption and setPdfoption read and write the ispdfoption field.
     */
    public boolean isPdfoption() {
        return ispdfoption;
    }

    public void setPdfoption(boolean ispdfoption) {
        this.ispdfoption = ispdfoption;
    }

    public ArrayList<String> getDataitems() {
        return dataitems;
    }

    public void setDataitems(ArrayList<String> dataitems) {
        this.dataitems = dataitems;
    }

    public ArrayList<String> getMediaItems() {
        return mediaItems;
    }

    public void setMediaItems(ArrayList<String> mediaItems) {
        this.mediaItems = mediaItems;
    }

    /**
     * getvidMediaItems and setvidMediaItems work on vidmediaItems, a list separate from
     * mediaItems.
     */
    public ArrayList<String> getvidMediaItems() {
        return vidmediaItems;
    }

    public void setvidMediaItems(ArrayList<String> vidmediaItems) {
        this.vidmediaItems = vidmediaItems;
    }
    public void setGalleryAdapter(GalleryAdapter galleryAdapter) {
        this.galleryAdapter = galleryAdapter;
    }

    public GalleryAdapter getGalleryAdapter() {
        return galleryAdapter;
    }

    /**
     * The gallery, adapter, image view and switcher are held only as references; this class never
     * calls methods on them.
     */
    public void setGallery(HorizontalListView gallery) {
        this.gallery = gallery;
    }

    public HorizontalListView getGallery() {
        return gallery;
    }


    public void setViewSwitcher(ViewSwitcher viewSwitcher) {
        this.viewSwitcher = viewSwitcher;
    }

    public ViewSwitcher getViewSwitcher() {
        return viewSwitcher;
    }

    public void setDisplayImage(ImageView displayImage) {
        this.displayImage = displayImage;
    }

    public ImageView getDisplayImage() {
        return displayImage;
    }
}
