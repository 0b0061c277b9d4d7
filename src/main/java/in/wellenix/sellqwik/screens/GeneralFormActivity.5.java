package in.wellenix.sellqwik.screens;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.ImageLoadingUtils;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Tag;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralFormActivity extends BaseActivity {

    // Image Settings
    ImageView selectedimg;
    HorizontalListView selectedGallery;
    ArrayList<String> selectedImageItems;
    private ImageLoadingUtils utils;
    String[] all_path;

    ArrayList<Tag> imageTags;

    Typeface face;

    Bundle bundle = new Bundle();

    String TAG = GeneralFormActivity.class.getName();

    ViewSwitcher selectedViewSwitcher;
    RequestManager requestManager;
    ProgressDialog progressDialog;
    Tag tag;
    ArrayList<Tag> videoTags;

    /**
     * Wraps the DATA column of the first row that the content resolver returns for the uri in a
     * one-element array, so the caller can pass it wherever a path array is expected.
     */
    public String[] getPDFPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        cursor.moveToFirst();

        String path = cursor.getString(column_index);
        String[] pdfUrl = new String[1];
        pdfUrl[0] = path;
        return pdfUrl;
    }



    /**
     * Sets the shared BACKGROUND_PROCESS flag while it runs, and clears it in onPostExecute on the
     * UI thread. It then uploads videos first if any video tags exist, or sends the form directly.
     */
    public class PostUrls extends AsyncTask<String, String, String> {
        String action;
        HashMap<String, String> urlparameters;
        String activityState;

        public PostUrls(String action, HashMap<String, String> urlparameters, String activityState) {
            super();
            this.action = action;
            this.urlparameters = urlparameters;
            this.activityState = activityState;
        }

        @Override
        protected String doInBackground(String... strings) {
            Constant.BACKGROUND_PROCESS = true;

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Constant.BACKGROUND_PROCESS = false;
            if(videoTags!=null && videoTags.size()>0) {
                VideoUploadTask task = (VideoUploadTask) new VideoUploadTask(action, urlparameters, activityState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                sendToServer(action, urlparameters, activityState);
        }
    }

    /**
     * Uploads every video item and appends the returned media id to both the query string in
     * action and urlparameters, then sends the form.
     */
    class VideoUploadTask extends AsyncTask<Void, Void, String> {
        String action;
        HashMap<String, String> urlparameters;
        String activityState;

        public VideoUploadTask(String action, HashMap<String, String> urlparameters, String activityState) {
            super();
            this.action = action;
            this.urlparameters = urlparameters;
            this.activityState = activityState;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GeneralFormActivity.this);
            progressDialog.setMessage("Sending...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.d(TAG, "Inside VideoUploadTask videoTags     " + videoTags);
            String mediaId = null;
            Tag tag = null;
            try {
                // For each video tag, only the media id of the last item is kept for the request.
                // Earlier ids go into mediaId_Array and are not used after the loop.
                for (int i = 0; i < videoTags.size(); i++) {
                    tag = videoTags.get(i);
                    ArrayList<String> mediaItems = tag.getvidMediaItems();
                    ArrayList<String> mediaId_Array = new ArrayList<String>();
                    for (int j = 0; j < mediaItems.size(); j++) {
                        mediaId = null;
                        int k = 0;
                        // The condition k <= 3 allows up to four postMedia attempts per item, and
                        // it stops at the first non-null id.
                        while (null == mediaId && k <= 3) {
                            mediaId = requestManager.postMedia(mediaItems.get(j));
                            Log.d(TAG, "Inside VideoUploadTask message received from   postMedia method   " + mediaId);
                            if (mediaId != null)
                                mediaId_Array.add(mediaId);
                            k++;
                        }
                    }

                    // When the tag's last item failed every attempt, the tag is left out of the
                    // request entirely.
                    if (mediaId != null) {
                        action = action + "&" + tag.getParamtername() + "=" + mediaId;
                        urlparameters.put(tag.getParamtername(), mediaId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG,"Inside VideoUploadTask catch     "+e.getMessage());
                // On an exception, the id obtained so far is still attached. If the tag has no
                // parameter name, the key falls back to "video".
                if (mediaId != null) {
                    if (tag.getParamtername() != null) {
                        action = action + "&" + tag.getParamtername() + "=" + mediaId;
                        urlparameters.put(tag.getParamtername(), mediaId);
                    } else {
                        action = action + "&video" + "=" + mediaId;
                        urlparameters.put("video", mediaId);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The form is sent only if the network is reachable at this point. Otherwise the
            // collected ids are dropped along with the request.
            if (Wellenix.getInstance().isInternetAvailable())
                sendToServer(action, urlparameters, activityState);
        }
    }

    /**
     * Uploads each image tag's items, joins their ids per tag, and then hands the enriched request
     * to UpdateStatus.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String> {
        String action;
        HashMap<String, String> urlparameters;
        String activityState;

        public ImageUploadTask(String action, HashMap<String, String> urlparameters, String activityState) {
            super();
            this.action = action;
            this.urlparameters = urlparameters;
            this.activityState = activityState;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GeneralFormActivity.this);
            progressDialog.setMessage("Sending...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.d(TAG, "Inside ImageUploadTask  ");
            try {
                for (int i = 0; i < imageTags.size(); i++) {
                    Tag tag = imageTags.get(i);
                    ArrayList<String> mediaItems = tag.getMediaItems();
                    ArrayList<String> mediaId_Array = new ArrayList<String>();
                    String mediaId = null;
                    for (int j = 0; j < mediaItems.size(); j++) {
                        mediaId = null;
                        int k = 0;
                        // Each item gets at most three postMedia attempts, and the loop stops at
                        // the first non-null id.
                        while (null == mediaId && k < 3) {
                            mediaId = requestManager.postMedia(mediaItems.get(j));
                            Log.d(TAG, "Inside ImageUploadTask message received from   postMedia method   " + mediaId);
                            if (mediaId != null)
                                mediaId_Array.add(mediaId);
                            k++;
                        }
                    }
                    // Joins the ids in upload order, for example "11", "12" and "15" become
                    // "11,12,15". If no id came back, mId stays null and the parameter is still
                    // put with a null value.
                    String mId = null;
                    for (int c = 0; c < mediaId_Array.size(); c++) {
                        if (c == 0)
                            mId = mediaId_Array.get(c);
                        else
                            mId = mId + "," + mediaId_Array.get(c);
                    }
                    urlparameters.put(tag.getParamtername(), mId);
                    action = action + "&" + tag.getParamtername() + "=" + mId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Wellenix.getInstance().isInternetAvailable()) {
                UpdateStatus status = (UpdateStatus) new UpdateStatus(action, urlparameters, activityState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }

    /**
     * Despite its name, this class does not extend AsyncTask. doInBackground runs on the caller's
     * thread and calls onPostExecute directly, which touches views. It must therefore be called
     * from the UI thread.
     */
    class ImageCompressionAsyncTask {

        private boolean fromGallery;
        public String[] all_path;
        public String[] newall_path;
        public Bitmap bitmap;
        public Boolean cam_img;
        public Boolean pdfitem;
        private Tag currSelectedTag;
        public ImageCompressionAsyncTask(boolean fromGallery, String[] all_path, Bitmap bitmap, Boolean cam_img, Tag currSelectedTag, Boolean pdfitem) {
            super();
            this.fromGallery = fromGallery;
            this.all_path = all_path;
            this.bitmap = bitmap;
            this.cam_img = cam_img;
            this.pdfitem = pdfitem;
            this.currSelectedTag = currSelectedTag;
        }

        protected ArrayList<String> doInBackground(String... strings) {
            newall_path = new String[all_path.length];
            // newall_path stays index-aligned with all_path. PDFs keep their original path, and
            // every other item is replaced by the path of a compressed copy.
            for (int ii = 0; ii < all_path.length; ii++) {
                String newImagePath = "";
                if (pdfitem == true) {
                    newImagePath = all_path[ii];
                } else if (cam_img == true) {
                    newImagePath = compressImage(all_path[ii]);
                } else {
                    newImagePath = compressImage(all_path[ii]);
                }
                newall_path[ii] = newImagePath;
                // Appends to the activity-wide list, so results from earlier calls remain in it.
                selectedImageItems.add(newImagePath);
            }
            Log.d("", "Rest doInBackground selectedImageItems " + selectedImageItems);
            onPostExecute(null);
            return selectedImageItems;
        }

        public String compressImagenew(String path, Bitmap photo) {
            String realPath = getRealPathFromURI(path);
            String newfileName = getFilename();
            try {

                FileOutputStream out = new FileOutputStream(newfileName);
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return newfileName;

        }

        public String compressImage(String imageUri) {

            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first decode only reads the dimensions into options.outWidth and outHeight,
            // without allocating pixels.
            options.inJustDecodeBounds = true;

            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("", "Exception " + e);
            }

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            double aspectWidth = 0;

            if (actualHeight > 0)
                aspectWidth = actualWidth / actualHeight;

            // max Height and width values of the compressed image is taken as 816x300

            float maxHeight = 816.0f;
            float maxWidth = 300.0f;
            double imgRatio;
            // 300 / 816 is about 0.368.
            float maxRatio = maxWidth / maxHeight;

            // Only images exceeding a bound are resized, and the aspect ratio is kept. For
            // example, 1200x1600 takes the first branch: imgRatio = 816/1600 = 0.51, which gives
            // 612x816.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (aspectWidth < maxRatio) {
                    //adjust width according to maxHeight
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (aspectWidth > maxRatio) {
                    //adjust height according to maxWidth
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }

            // The sample size is chosen against the target size, and then the second decode loads
            // the subsampled pixels for real.
            options.inSampleSize = utils.calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // These ratios map the decoded bitmap onto the target size. They scale around the
            // centre, where the bitmap is drawn.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Log.d("", "Rest compressImage scaleMatrix " + scaleMatrix);

            // Add scaling matrix to canvas
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // Centering the bitmap at (middleX, middleY) matches the pivot of scaleMatrix, so the
            // scaled image fills the target canvas.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            ExifInterface exif;
            try {
                exif = new ExifInterface(filePath);

                // EXIF orientation 6, 3 and 8 correspond to rotations of 90, 180 and 270 degrees.
                // Any other value leaves the matrix as identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                // Rotating swaps the width and height for the 90 and 270 cases.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out = null;
            String filename = getFilename();
            try {
                out = new FileOutputStream(filename);
                // The output is always JPEG at quality 70, under a name ending in .jpg.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return filename;

        }

        /**
         * Resolves a content URI to its file path through the MediaStore DATA column. If the query
         * returns no cursor, it falls back to the URI's path part. On any exception, it returns
         * the input string unchanged.
         */
        private String getRealPathFromURI(String contentURI) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Uri contentUri = Uri.parse(contentURI);
            Log.d("", "Rest getRealPathFromURI contentUri " + contentUri);
            try {
                Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(columnIndex);
                } else
                    return contentUri.getPath();
            } catch (Exception e) {
                return contentURI;
            }
        }

        /**
         * Names are based on the current millisecond. Two calls within the same millisecond
         * produce the same path, and the second write overwrites the first.
         */
        public String getFilename() {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
            if (!file.exists()) {
                file.mkdirs();
            }
            String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
            return uriSting;
        }

        /**
         * Stores the new paths in the activity bundle under "FILE_PATH" along with the gallery
         * flag, then switches the ViewSwitcher to its first child.
         */
        protected void onPostExecute(String s) {
            Log.d("", "Rest onPostExecute fromGallery " + fromGallery);
            if (fromGallery) {
                bundle.putStringArray("FILE_PATH", newall_path);
                bundle.putBoolean("fromGallery", true);


                if (bundle != null) {
                    String[] new_path = bundle.getStringArray("FILE_PATH");
                    selectedViewSwitcher.setDisplayedChild(0);
                    // Every iteration sets the same ImageView, so only the last path remains
                    // displayed.
                    for (int i = 0; i < new_path.length; i++) {
                        selectedimg.setVisibility(View.GONE);
                        selectedimg.setImageBitmap(utils.decodeBitmapFromPath(new_path[i]));
                        selectedGallery.setVisibility(View.VISIBLE);
                    }
                }
            } else{
                bundle.putStringArray("FILE_PATH", newall_path);
                bundle.putBoolean("fromGallery", false);
                Log.d("", "Rest onPostExecute false all_path " + all_path);
                Log.d("", "Rest onPostExecute false all_path.lenth " + all_path.length);
                if (bundle != null) {
                    bundle.getStringArray("FILE_PATH");
                    selectedViewSwitcher.setDisplayedChild(0);
                    selectedimg.setVisibility(View.GONE);
                }
            }

        }
    }

    class Holder {
        public TextView name;
        public TextView date;
        public TextView status;
        public TextView nos;
        int pos;

    }

    /**
     * Treats the JSON object as a map whose first key with an array value holds the list rows.
     * getCount and getItem both read that same array.
     */
    public class CustomArrayAdapter2 extends ArrayAdapter<JSONObject> {

        private Context context;
        private int layout;
        private JSONObject jsonString;


        public CustomArrayAdapter2(Context context, int resource, JSONObject jsonObject) {
            super(context, resource);
            this.context = context;
            this.layout = resource;
            this.jsonString = jsonObject;

        }

        public void setItems(JSONObject jsonString){
            this.jsonString = jsonString;
        }

        @Override
        public JSONObject getItem(int position) {
            Iterator<?> keys = jsonString.keys();
            try {

                keys = jsonString.keys();


                while (keys.hasNext()) {
                    String key = (String) keys.next();

                    // getJSONArray throws if the value is not an array. Here that exception ends
                    // the lookup and the method returns null, rather than the loop moving on to
                    // try later keys.
                    JSONArray value = jsonString.getJSONArray(key);
                    value = jsonString.getJSONArray(key);
                    if (value != null) {
                        // A position beyond the array's bounds throws, and this method then
                        // returns null.
                        return value.getJSONObject(position);
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        public int getCount() {

            Iterator<?> keys;
            try {
                keys = jsonString.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();

                    // In getCount, a non-array value throws, and the count becomes 0.
                    JSONArray value = jsonString.getJSONArray(key);
                    value = jsonString.getJSONArray(key);
                    if (value != null) {
                        return value.length();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            row = convertView;
            Holder holder = null;
            // Fields are bound only when a new row is inflated.
            if (row == null) {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(R.layout.jsonlist_layout, parent, false);

                JSONObject post = getItem(position);
                Iterator<?> keys = post.keys();
                holder = new Holder();
                int ii = 0;
                // Values are mapped by key order: the 1st key goes to name, the 2nd to nos, the
                // 3rd to date and the 4th to status. Keys after the fourth are ignored. Order
                // follows the JSONObject's key iteration.
                while (keys.hasNext()) {

                    String key = (String) keys.next();
                    Object value = null;
                    try {
                        value = post.get(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    holder.name = (TextView) row.findViewById(R.id.name);
                    holder.nos = (TextView) row.findViewById(R.id.nos);
                    holder.status = (TextView) row.findViewById(R.id.status);
                    holder.date = (TextView) row.findViewById(R.id.date);

                    if (holder != null && holder.name != null && ii == 0) {
                        holder.name.setText(value.toString());
                        holder.name.setTypeface(face);
                    }

                    if (holder != null && holder.nos != null && ii == 1) {
                        holder.nos.setText(value.toString());
                        holder.nos.setTypeface(face);
                        holder.nos.setVisibility(View.VISIBLE);
                    }
                    if (holder != null && holder.date != null && ii == 2) {

                        holder.date.setText(value.toString());
                        holder.date.setTypeface(face);
                        holder.date.setVisibility(View.VISIBLE);
                    }
                    if (holder != null && holder.status != null && ii == 3) {
                        holder.status.setText(value.toString());
                        holder.status.setTypeface(face);
                    }
                    ii++;
                }

                // The row's tag is its JSONObject. The click listener reads it back from there
                // rather than capturing the position.
                if (row != null)
                    row.setTag(post);

                holder.pos = position;

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        JSONObject post = (JSONObject) view.getTag();
                        Iterator<?> keys = post.keys();
                        // Each key becomes its own single-entry map. The list is passed to
                        // HistoryDetailsActivity under "wholeData", in key order.
                        ArrayList<Map<String, String>> data = new ArrayList();
                        while (keys.hasNext()) {
                            try {
                                Map<String, String> datum = new HashMap<>();
                                String key = (String) keys.next();
                                datum.put(key, post.get(key).toString());
                                data.add(datum);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Intent intent = new Intent(GeneralFormActivity.this, HistoryDetailsActivity.class);
                        intent.putExtra("wholeData", data);
                        startActivity(intent);
                    }

                    });
            } else if (row.getTag() instanceof Holder) {
                // recycled rows carry the row's JSONObject as their tag
                holder = (Holder) row.getTag();
            }
            return row;
        }
    }
}
