package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.sales.CustomGallery;
import in.wellenix.sellqwik.screens.sales.GalleryAdapter;
import in.wellenix.sellqwik.screens.sales.SalesPurchaseButtonActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Tag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Form screen that attaches images, camera shots, PDFs and videos to form fields. It builds upload
 * parameters from the attachments, or queues the form while offline. Attachment state is kept per
 * field in a Tag, and the selected* fields point at the Tag picked most recently.
 */
public class GeneralFormActivity extends BaseActivity {
    String TAG = GeneralFormActivity.class.getName();


    Tag tag;
    ArrayList<Tag> imageTags;
    ArrayList<Tag> videoTags;
    Tag selectedTag;
    HorizontalListView gallery;
    HorizontalListView selectedGallery;
    GalleryAdapter selectedGalleryadapter;
    ViewSwitcher selectedViewSwitcher;
    ImageView selectedimg;
    ArrayList<String> selectedImageItems;
    ArrayList<String> selectedVideoItems;
    ProgressDialog progressDialogUrl;
    private String selectedImagePath;
    private Uri imageUriimg;
    ImageLoader imageLoader;
    String categoryId;
    CharSequence[] colors;
    public Object AutoCompleteTextView;

    /**
     * Shows the source picker for one form field. The chosen source decides the request code that
     * comes back to onActivityResult: 1 for PDF, 300 for gallery, 200 for camera.
     */
    public void onFileAttach(View v, Boolean isImage, Boolean isPDF) {
        // The selected* fields are replaced only when the view carries a Tag. Otherwise the
        // previous field's gallery, switcher and media list stay the target of the result.
        if (v != null && v.getTag() != null) {
            selectedTag = (Tag) v.getTag();
            selectedGallery = selectedTag.getGallery();
            selectedGalleryadapter = selectedTag.getGalleryAdapter();
            selectedViewSwitcher = selectedTag.getViewSwitcher();
            selectedimg = selectedTag.getDisplayImage();
            selectedImageItems = selectedTag.getMediaItems();
        }
        // The menu offers PDF only together with IMAGE. A call with isImage false gets CAMERA
        // alone, whatever isPDF is.
        if (isImage && isPDF) {
            colors = new CharSequence[]{"IMAGE", "CAMERA", "PDF"};
        } else if (isImage) {
            colors = new CharSequence[]{"IMAGE", "CAMERA"};
        } else {
            colors = new CharSequence[]{"CAMERA"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("ADD IMAGE");

        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String temp = colors[which].toString();
                // The == compares references. It matches because each label was assigned from the
                // same string literal in colors, and Java interns literals.
                if (temp != null && temp == "PDF") {
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select PDF"), 1);


                } else if (temp != null && temp == "IMAGE") {
                    selectedViewSwitcher.setVisibility(View.VISIBLE);
                    selectedGallery.setVisibility(View.VISIBLE);
                    // Custom action answered by the app's own multi-picker. Its result carries the
                    // paths in the "all_path" string array read under request code 300.
                    Intent intent = new Intent("wellenix.ACTION_MULTIPLE_PICK");
                    startActivityForResult(intent, 300);
                } else if (temp != null && temp == "CAMERA") {
                    selectedViewSwitcher.setVisibility(View.VISIBLE);
                    // The cast to int drops the high bits of the millisecond clock. The Timestamp
                    // is built from that truncated value and gives a text name for the capture
                    // file.
                    int millis = (int) System.currentTimeMillis();
                    Timestamp ts = new Timestamp(millis);
                    String ts1 = ts.toString();

                    String filePath = Environment.getExternalStorageDirectory().getPath() + "/IMG" + ts1 + ".jpg";
                    imageUriimg = Uri.fromFile(new File(filePath));

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    // The camera app writes the full-size picture to imageUriimg. The result
                    // branch reads it back from there when no thumbnail comes in the extras.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriimg);
                    try {
                        startActivityForResult(intent, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        builder.show();


    }

    String path;
    String[] all_path;

    VideoView mVideoView;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Rest onActivityResult ");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }else if (requestCode == 700 && resultCode == RESULT_OK){

            Log.d(TAG,"Inside onActivityResult REQUEST_VIDEO_CAPTURE     "+requestCode);
            Uri videoUri = data.getData();
            Log.d(TAG,"Inside onActivityResult videoUri       "+videoUri);
            String selectedVideoPath = null;
            // The directory is created each time. mkdirs returns false when it already exists, so
            // the logged flag is not an error signal.
            if (videoUri!= null) {
                try {
                    selectedVideoPath =  getPath(videoUri);
                    File fileEnd = new File(videoUri.getPath());
                    long fileSizeInBytes = fileEnd.getTotalSpace();
                    Log.d(TAG,"space  "+fileSizeInBytes);

                    File video = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/"+Constant.APP_NAME+"/media/videos");

                    video.getPath();
                    try {
                        boolean success = video.mkdirs();
                        Log.d(TAG,"fpath dir "+success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d(TAG,"Inside onActivityResult try selectedVideoPath       "+selectedVideoPath);
                    fileEnd = new File(selectedVideoPath);
                    fileSizeInBytes = fileEnd.getTotalSpace();
                    Log.d(TAG,"space 1 "+fileSizeInBytes);

                    // The video path is appended to the shared list, and the same list is then
                    // stored on the current Tag as its video items.
                    selectedVideoItems.add(selectedVideoPath);
                    Log.d(TAG,"Inside onActivityResult try selectedVideoPath added to selectedVideoItems      "+selectedVideoPath);

                } catch (Exception ex) {
                    Log.d(TAG,"Inside onActivityResult catch     "+ex.getMessage());
                    ex.printStackTrace();
                }
            }

            Log.d(TAG,"Inside onActivityResult selectedTag     "+selectedTag);
            if(selectedTag != null){
                selectedTag.setvidMediaItems(selectedVideoItems);
            }
            MediaController mediaController = new MediaController(this);
            // mVideoView is never assigned in this class, so it must be set before a 700 result
            // arrives.
            mVideoView.setMediaController(mediaController);
            mVideoView.setVideoURI(videoUri);
            mVideoView.setZOrderOnTop(true);

            mVideoView.start();
        }else if (requestCode == 200 && resultCode == RESULT_OK) {
            Bitmap thumbnail = null;
            Boolean flagchange = true;
            try {

                thumbnail = (Bitmap) data.getExtras().get("data");
            } catch (Exception e) {
                e.printStackTrace();
            }


            Uri tempUri = null;
            // The inline "data" extra is present when the camera returned a thumbnail. Otherwise
            // the full image is decoded from the EXTRA_OUTPUT file given at launch.
            if (thumbnail != null) {
                tempUri = getImageUri(this, thumbnail);
            } else {
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(
                            imageUriimg);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap yourSelectedImage = BitmapFactory
                        .decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                tempUri = getImageUri(this,
                        yourSelectedImage);
            }
            // A MediaStore URI is turned into a file path through its DATA column. When the insert
            // failed, the bitmap is written as a private file instead, using that file's path.
            if (tempUri != null) {
                try {
                    selectedImagePath = getPath(tempUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    selectedImagePath = bitmapToUriConverter(thumbnail)
                            .getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The camera branch always yields exactly one path, wrapped in an array so it follows
            // the same path as multi-selection.
            all_path = new String[]{selectedImagePath};
            ArrayList<CustomGallery> dataT = new ArrayList<>();
            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                dataT.add(item);
            }
            for (int i = 0; i < all_path.length; i++) {
                all_path[i] = dataT.get(i).sdcardPath;
                String path = all_path[i];

            }

            ImageCompressionAsyncTask Obj = new ImageCompressionAsyncTask(true,  all_path, thumbnail, flagchange,selectedTag,false);
            // doInBackground is called directly, so compression runs on the UI thread and returns
            // its items before the adapter is updated. flagchange true marks input that came from
            // the camera.
            ArrayList<String> mediaitems = Obj.doInBackground("");
            // The compressed items replace the Tag's media list rather than adding to it.
            selectedTag.setMediaItems(mediaitems);
            try {
                selectedGalleryadapter.addAll(dataT);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                selectedGalleryadapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                selectedGallery
                        .setAdapter(selectedGalleryadapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (requestCode == 300 && resultCode == RESULT_OK) {
            Boolean flagchange = false;
            selectedGallery.setVisibility(View.VISIBLE);
            selectedimg.setVisibility(View.VISIBLE);
            // The picker returns absolute file paths. Each one becomes a CustomGallery entry shown
            // in the field's strip.
            all_path = data.getStringArrayExtra("all_path");
            ArrayList<CustomGallery> dataT = new ArrayList<>();
            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                dataT.add(item);
            }
            for (int i = 0; i < all_path.length; i++) {
                all_path[i] = dataT.get(i).sdcardPath;
                String path = all_path[i];

            }

            for (int i = 0; i < all_path.length; i++) {

            }
            ImageCompressionAsyncTask Obj = new ImageCompressionAsyncTask(false, all_path, null, flagchange,selectedTag,false);
            ArrayList<String> mediaitems = Obj.doInBackground("");
            selectedTag.setMediaItems(mediaitems);

            selectedViewSwitcher.setDisplayedChild(0);
            selectedGalleryadapter.addAll(dataT);

            selectedGallery.setAdapter(selectedGalleryadapter);

            selectedGalleryadapter.notifyDataSetChanged();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {

            // The chosen PDF URI is resolved to the path array by getPDFPath. The final true
            // argument to ImageCompressionAsyncTask marks these entries as PDFs.
            all_path = getPDFPath(data.getData());
            Log.d("Path", "path" + all_path);

            ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                dataT.add(item);

                for (int i = 0; i < all_path.length; i++) {
                    all_path[i] = dataT.get(i).sdcardPath;
                    String path = all_path[i];

                }
                for (int i = 0; i < all_path.length; i++) {

                }
                ImageCompressionAsyncTask Obj = new ImageCompressionAsyncTask(false, all_path, null, false, selectedTag, true);
                ArrayList<String> mediaitems = Obj.doInBackground("");
                selectedTag.setMediaItems(mediaitems);

                selectedViewSwitcher.setDisplayedChild(0);
                selectedGalleryadapter.addAll(dataT);
                selectedGallery.setAdapter(selectedGalleryadapter);
                selectedGalleryadapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. The cursor must
     * return at least one row, or getString fails.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(column_index);
        return cursor.getString(column_index);
    }

    /**
     * Scales the bitmap to 200x200 and saves it at JPEG quality 100 in the app's private files
     * directory. A random int in the name keeps separate saves apart. Any failure returns null.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            new BitmapFactory.Options().inJustDecodeBounds = false;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, 200, 200, true);
            File file = new File(this.getFilesDir(), "Image"
                    + new Random().nextInt() + ".jpeg");
            FileOutputStream out = this.openFileOutput(file.getName(),
                    Context.MODE_PRIVATE);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            File f = new File(file.getAbsolutePath());
            uri = Uri.fromFile(f);
        } catch (Exception e) {

        }



        return uri;
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection and returns its content URI,
     * or null when the insert yields no URI. As a side effect it also sets the path field.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Title", null);
        if (path != null) {
            return Uri.parse(path);
        } else {
            return null;
        }
    }

    /**
     * Sets the shared ImageLoader singleton to use disc caching, RGB_565 bitmaps (2 bytes per
     * pixel) and a weak-reference memory cache.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);
    }



    /**
     * Marks every mandatory field left empty with a hint and an error. Keys must be
     * AutoCompleteTextView instances, and only entries whose value is true are checked.
     */
    public void mandatoryValidation(String f, HashMap currentValues, HashMap MandatoryFields) {

        Boolean clear = true;
        Iterator it = MandatoryFields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (pairs.getValue().equals(true)) {
                if (((AutoCompleteTextView) pairs.getKey()).getText().toString().equalsIgnoreCase("")) {
                    clear = false;
                    ((AutoCompleteTextView) pairs.getKey()).setHint("please fill the field");
                    ((AutoCompleteTextView) pairs.getKey()).setError("please fill the field");
                }
            }
        }


    }

    /**
     * Offline path. It builds the media parameters, updates the category row, tells the user the
     * form is saved for later, and returns to the configured home screen.
     */
    public void cachePostUrls(String tempurl) {
        progressDialogUrl = new ProgressDialog(this);
        progressDialogUrl.setMessage("Sending...");
        progressDialogUrl.setCancelable(false);
        progressDialogUrl.show();
        String date_time_load = getCurrentDateTime();
        if(date_time_load != null){
            // The checkout time is appended as one more query parameter when a current time is
            // available.
            tempurl = tempurl+"&checkouttime="+date_time_load;
        }
        if( videoTags != null && videoTags .size() > 0 && imageTags != null && imageTags.size() > 0){
            String paramteritems = null;
            String vidpath = null;
            // Video items are joined with '&' after the first "name=" prefix. A Tag "vid" with
            // items a and b gives "vid=a&b".
            for (int j = 0; j < videoTags.size(); j++) {
                Tag t = videoTags.get(j);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getvidMediaItems();
                for (int k = 0; k < itmes.size(); k++) {
                    if (vidpath != null && vidpath.length() > 0) {
                        vidpath = vidpath + "&" + itmes.get(k);
                    } else {
                        vidpath = paramname + "=" + itmes.get(k);
                    }
                }
            }

            // Consecutive image Tags with the same parameter name share one key with
            // comma-separated values. A change of name starts a new key. Tags A[x,y], A[z], B[w]
            // give "A=x,y,z&B=w".
            String beforeparamname = null;
            Boolean isFirstParameter = false;
            for (int i = 0; i < imageTags.size(); i++) {
                Tag t = imageTags.get(i);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getMediaItems();
                if (beforeparamname != null) {
                    if (beforeparamname.equalsIgnoreCase(paramname)) {
                        isFirstParameter = false;
                    } else {
                        isFirstParameter = true;
                        beforeparamname = paramname;
                    }
                } else {
                    beforeparamname = paramname;
                }
                for (int k = 0; k < itmes.size(); k++) {
                    if (paramteritems != null && paramteritems.length() > 0 && !isFirstParameter) {
                        paramteritems = paramteritems + "," + itmes.get(k);
                    } else if (paramteritems != null && paramteritems.length() > 0 && isFirstParameter) {
                        paramteritems = paramteritems + "&" + paramname + "=" + itmes.get(k);
                        isFirstParameter = false;
                    } else if (paramteritems == null && !isFirstParameter) {
                        paramteritems = paramname + "=" + itmes.get(k);
                    }
                }
            }
        }else
        if( videoTags != null && videoTags .size() > 0 ){
            String vidpath = null;
            for (int j = 0; j < videoTags.size(); j++) {
                Tag t = videoTags.get(j);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getvidMediaItems();
                for (int k = 0; k < itmes.size(); k++) {
                    if (vidpath != null && vidpath.length() > 0) {
                        vidpath = vidpath + "&" + itmes.get(k);
                    } else {
                        vidpath = paramname + "=" + itmes.get(k);
                    }
                }
            }
        }else if( imageTags != null && imageTags.size() > 0 ){
            String paramteritems = null;
            String beforeparamname = null;
            Boolean isFirstParameter = false;
            for (int i = 0; i < imageTags.size(); i++) {
                Tag t = imageTags.get(i);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getMediaItems();
                if (beforeparamname != null) {
                    if (beforeparamname.equalsIgnoreCase(paramname)) {
                        isFirstParameter = false;
                    } else {
                        isFirstParameter = true;
                        beforeparamname = paramname;
                    }
                } else {
                    beforeparamname = paramname;
                }
                for (int k = 0; k < itmes.size(); k++) {
                    if (paramteritems != null && paramteritems.length() > 0 && !isFirstParameter) {
                        paramteritems = paramteritems + "," + itmes.get(k);
                    } else if (paramteritems != null && paramteritems.length() > 0 && isFirstParameter) {
                        paramteritems = paramteritems + "&" + paramname + "=" + itmes.get(k);
                        isFirstParameter = false;
                    } else if (paramteritems == null && !isFirstParameter) {
                        paramteritems = paramname + "=" + itmes.get(k);
                    }
                }
            }
        }else  if( videoTags .size() == 0 && imageTags.size() == 0 ){
        }
        // The category row is updated before navigating away, so the list screen sees the change.
        changeCheckiCheckoutImage(categoryId);
        if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
            progressDialogUrl.dismiss();
            progressDialogUrl = null;
        }
        Toast.makeText(this, "No internet connection !! We have saved the information and will be processed automatically once connection is received .", Toast.LENGTH_LONG).show();
        Intent i = null;
        // Users who are not logged in go to the catalog when that option is on, whatever
        // HOME_SCREEN says. Values of HOME_SCREEN outside 0..6 fall back to MainHomeActivity.
        if(!Wellenix.getInstance().getPrefs().getIsLogin() && Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS ){
            i = new Intent(GeneralFormActivity.this,CatalogActivity.class);
        }else
        if (Constant.HOME_SCREEN == 0) {
            i = new Intent(GeneralFormActivity.this, HomeActivityList.class);
        } else if (Constant.HOME_SCREEN == 1) {
            i = new Intent(GeneralFormActivity.this, HomeActivity.class);
        } else if (Constant.HOME_SCREEN == 2) {
            i = new Intent(GeneralFormActivity.this,
                    HomeActivityCustomOptions.class);
        } else if (Constant.HOME_SCREEN == 3) {
            i = new Intent(GeneralFormActivity.this, CatalogActivity.class);
        } else if (Constant.HOME_SCREEN == 4) {
            i = new Intent(GeneralFormActivity.this,
                    SalesPurchaseButtonActivity.class);
        } else if (Constant.HOME_SCREEN == 5) {
            i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
        } else if (Constant.HOME_SCREEN == 6) {
            i = new Intent(GeneralFormActivity.this, InstantOrderActivity.class);
        } else {
            i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // setFlags replaces the flags rather than adding to them, so only NEW_TASK and CLEAR_TOP
        // take effect.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    /**
     * Both tasks run on the thread-pool executor, so several submissions can run in parallel
     * instead of queueing on the serial executor.
     */
    public void sendToServer(String url, HashMap<String, String> currentValues, String tempurl) {
        // Image fields are uploaded first; plain forms are posted directly
        if (imageTags != null && imageTags.size() > 0) {
            new ImageUploadTask(url, currentValues, tempurl)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new UpdateStatus(url, currentValues, tempurl)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * For each row matching categoryId, KEY_IMAGE_2 is set to "true" unless the row's name is
     * "true", in which case the update carries no values. A null categoryId skips the query
     * entirely.
     */
    public void changeCheckiCheckoutImage(String categoryId){
        String categoryName = null;
        Cursor mcursor= null;

        if(categoryId != null){
            mcursor= getContentResolver().query(
                    Constant.CATEGORY_CONTENT_URI,
                    null,
                    CategoryItem.KEY_CATEGORY_ID + "=?",
                    new String[] { categoryId }, null);
        }
        if (mcursor != null && mcursor.getCount() > 0) {
            while (mcursor.moveToNext()) {
                try {
                    categoryName = mcursor.getString(mcursor
                            .getColumnIndex(CategoryItem.KEY_NAME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (categoryName != null && categoryName.equalsIgnoreCase("true")) {
                    try {
                        ContentValues cvv = new ContentValues();

                        getContentResolver().update(Constant.CATEGORY_CONTENT_URI, cvv,
                                CategoryItem.KEY_CATEGORY_ID + " =? ", new String[]{categoryId});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ContentValues cvv = new ContentValues();

                        cvv.put(CategoryItem.KEY_IMAGE_2, "true");

                        getContentResolver().update(Constant.CATEGORY_CONTENT_URI, cvv,
                                CategoryItem.KEY_CATEGORY_ID + " =? ", new String[]{categoryId});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
