/*
 * Shows a list of gallery images as zoomable pages in a ViewPager. For each page, instantiateItem
 * inflates the gallery_zoom layout, finds its SubsamplingScaleImageView and starts a Downloader
 * task. That task has Glide fetch the image URL into a local file on a background thread. When the
 * task finishes on the main thread, onPostExecute loads the file into that page's view, so a page
 * appears before its image does. The adapter and every task share the activity context and the
 * caller's list, which is read by position.
 */
package Adapter_class;

import Array_class.Array_gallery_images;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import belrelia.com.jayanagarajaguars.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class galleryPagerAdapter extends PagerAdapter {

    LayoutInflater mLayoutInflater;
    Activity mContext;
    /**
     * The constructor replaces this empty list with the caller's own list, so the page count and
     * image URLs follow whatever the caller holds.
     */
    ArrayList<Array_gallery_images> gallery_list = new ArrayList<>();
    int count = 0;

    public galleryPagerAdapter(FragmentActivity activityContext, ArrayList<Array_gallery_images> grouplist) {
        mContext = activityContext;
        this.gallery_list = grouplist;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return gallery_list.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root itself as the page key, so a view matches its
        // key only when both are the same object.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.gallery_zoom, container, false);
        final SubsamplingScaleImageView fullImageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.imageFullView);
        // The same image string is both the name the task looks up later and its single download
        // argument, so onPostExecute searches the success map with the key the download was stored
        // under.
        new Downloader(Glide.with(mContext), fullImageView, gallery_list.get(position).getImage()).execute(gallery_list.get(position).getImage());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the Downloader started for this page keeps running and may
        // still set an image on the detached view.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so a changed list reloads every image.
        return POSITION_NONE;
    }

    /**
     * Each page takes 99% of the pager width, leaving a thin edge of the next page visible.
     */
    public float getPageWidth(int position) {
        return 0.99f;
    }

    public class Downloader extends AsyncTask<String, File, Downloader.Result> {
        private static final String TAG = "Downloader";
        private final RequestManager glide;
        SubsamplingScaleImageView imageView;

        public Downloader(RequestManager glide, SubsamplingScaleImageView imageView, String imageName) {
            this.glide = glide;
            this.imageName = imageName;
            this.imageView = imageView;
        }

        /**
         * Only a file stored in the success map under exactly this string is shown.
         */
        String imageName = "";

        @Override
        protected Result doInBackground(String... params) {
            // Entries stay null for any argument not started before cancellation; the later loop
            // checks for that.
            FutureTarget<File>[] targets = new FutureTarget[params.length];

            // Kick off all downloads first so they can occur in parallel.
            for (int i = 0; i < params.length && !isCancelled(); i++) {
                targets[i] = glide
                        .load(params[i])
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            Result result = new Result();
            int i = 0;
            // i is declared outside the loop so the next loop knows where waiting stopped.
            // Example: with three URLs and a cancel after the first result, i is 1 and entries 1
            // and 2 are marked cancelled; with no cancel, i equals params.length and nothing is
            // marked.
            for (; i < params.length && !isCancelled(); i++) {
                try {
                    // Waits up to ten seconds for this download; a timeout, failure or interrupt
                    // throws, and the catch records it for that URL rather than ending the task.
                    File source = targets[i].get(10, TimeUnit.SECONDS);
                    result.success.put(params[i], source);
                    publishProgress(source);
                } catch (Exception e) {
                    result.failures.put(params[i], e);
                } finally {
                    // Runs after success and failure alike, so this loop releases every request it
                    // waited on.
                    Glide.clear(targets[i]);
                }
            }

            // Cancel any pending downloads we might have at this point.
            for (int j = i; j < params.length; j++) {
                if (targets[j] != null) {
                    Glide.clear(targets[j]);
                }
                // For distinct URLs, success and failure sizes together then equal params.length.
                result.failures.put(params[j], new CancellationException());
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(File... values) {
            for (File file : values) {
                Log.v(TAG, "Finished " + file);
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            // Locale.ROOT keeps the digit formatting independent of the device locale.
            Log.i(TAG, String.format(Locale.ROOT, "Downloaded %d files, %d failed.",
                    result.success.size(), result.failures.size()));
            File file = result.success.get(imageName);
            // A failed, timed-out or cancelled download leaves the view without an image and shows
            // no error.
            if (file != null) {
                imageView.setImage(ImageSource.uri(file.getAbsoluteFile().toString()));
            }

        }

        class Result {
            Map<String, File> success = new HashMap<>();
            Map<String, Exception> failures = new HashMap<>();
        }
    }

}
