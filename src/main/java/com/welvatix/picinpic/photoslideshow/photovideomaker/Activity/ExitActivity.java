/*
 * Shows a full-screen "more apps" page built from the shared app list held in
 * MyApplication.arrayList. onCreate prepares the window and an animated loader request, then
 * getMoreappApi splits the list: the first entry fills a featured panel and every later entry is
 * handed to CustomAdapter for the grid. Tapping the panel or a grid row sends an ACTION_VIEW
 * intent with that app's link. onResume re-applies the same window settings each time the screen
 * returns to the front.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.AppsModel;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ExitActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        // The window flag is added before super.onCreate and before any content is set, so the
        // window is configured when the decor view is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(4871);
        // layoutInDisplayCutoutMode only exists from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
             getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.activity_exit);

        // If building the loader request throws, thumbRequest stays null and the adapter passes
        // that null on as the thumbnail.
        try {
            // Animated loader shown as the thumbnail while app icons are loading
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).dontTransform();
            RequestManager requestManager = Glide.with(this);
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable().load(Uri.parse("file:///android_asset/loader.gif"));
            // Kept in a field so every grid row reuses one loader request instead of building its
            // own.
            this.thumbRequest = requestBuilder.apply(requestOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = this;
        this.rel_ad1 = (RelativeLayout) findViewById(R.id.rel_ad1);
        this.rel_ad2 = (RelativeLayout) findViewById(R.id.rel_ad2);
        getMoreappApi();
    }
    public RelativeLayout rel_ad2;
    public RelativeLayout rel_ad1;
    public Context context;
    private RequestBuilder<Drawable> thumbRequest;

    /**
     * Binds grid rows from its own appsModels list rather than from ArrayAdapter's storage, which
     * the constructor leaves empty.
     */
    public class CustomAdapter extends ArrayAdapter<AppsModel> {

        public Context mContext;
        public ArrayList<AppsModel> appsModels;

        public class ViewHolder {
            public TextView txtName;
            public ImageView appicon;
            public ImageView imgLoading;

            private ViewHolder() {}
        }

        public CustomAdapter(Context context, ArrayList<AppsModel> appsModels) {
            super(context, R.layout.adepter_exit);
            this.mContext = context;
            this.appsModels = appsModels;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View row;
            if (view == null) {
                viewHolder = new ViewHolder();
                row = LayoutInflater.from(getContext()).inflate(R.layout.adepter_exit, viewGroup, false);
                viewHolder.txtName = (TextView) row.findViewById(R.id.tv_name);
                viewHolder.appicon = (ImageView) row.findViewById(R.id.iv_icon);
                viewHolder.imgLoading = (ImageView) row.findViewById(R.id.imgLoading);
                row.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                row = view;
            }
            try {
                viewHolder.txtName.setText(this.appsModels.get(position).getAppname());

                RequestBuilder<Drawable> loadingRequest = Glide.with(mContext).load("");
                loadingRequest.thumbnail(thumbRequest);
                loadingRequest.into(viewHolder.imgLoading);
                Glide.with(this.mContext).load(this.appsModels.get(position).getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.appicon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The listener is replaced on every bind so that the captured position matches the
                // current item; otherwise a recycled row would still open the link of the app it
                // showed before.
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(CustomAdapter.this.appsModels.get(position).getApplink()));
                            // This is the enclosing activity's startActivity, not one on mContext,
                            // so launching from the application context passed to the adapter is
                            // avoided. A link that no installed app can handle throws, which is
                            // caught and only printed.
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return row;
        }

        @Override
        public int getCount() {
            // The row count comes from appsModels, so it must be the same list getView indexes.
            return this.appsModels.size();
        }
    }

    /**
     * Does nothing when the shared list is null or empty, leaving the layout's default views on
     * screen.
     */
    public void getMoreappApi() {
        if (MyApplication.arrayList != null && MyApplication.arrayList.size() != 0) {

            // Example: with five apps, index 0 fills the featured panel and the loop copies
            // indexes 1 to 4 into the grid list.
            final AppsModel appsModel = MyApplication.arrayList.get(0);
            ArrayList<AppsModel> appsModels = MyApplication.arrayList;
            final ArrayList<AppsModel> arrayList = new ArrayList<AppsModel>();

            for (int i = 0; i < appsModels.size(); i++) {
                if (i != 0) {
                    try {
                        arrayList.add(appsModels.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ((GridView) findViewById(R.id.gridview)).setAdapter(new CustomAdapter(getApplicationContext(), arrayList));

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.lv_root);
            ImageView logoView = (ImageView) findViewById(R.id.app_logo);
            TextView nameView = (TextView) findViewById(R.id.tv_appname);
            TextView ratingView = (TextView) findViewById(R.id.txtRating);
            TextView descriptionView = (TextView) findViewById(R.id.tv_discription);
            // One try block covers the whole panel, so a failure part-way leaves the earlier views
            // filled and skips the rest.
            try {
                Glide.with(getApplicationContext()).load(appsModel.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoView);
                nameView.setText(appsModel.getAppname());
                // The rating is a string parsed to a double and shown with one decimal in the
                // default locale, so "4" becomes "4.0". A non-numeric rating throws here, leaving
                // the description empty and the panel without a click listener.
                ratingView.setText(String.format("%.1f", Double.parseDouble(appsModel.getRating())));
                descriptionView.setText(appsModel.getDescription());
                try {
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {
                                // Opens the featured app's link; a failure is logged and the
                                // screen stays as it is.
                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appsModel.getApplink())));
                            } catch (Exception e) {
                                Log.e("============>>>>>>>>", "111111" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e3) {
                    Log.e("============>>>>>>>>", "2222222" + e3.getMessage());
                    e3.printStackTrace();
                }
            } catch (Exception e4) {
                Log.e("============>>>>>>>>", "33333333" + e4.getMessage());
                e4.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same visibility value and cutout mode as onCreate, so the window is set up
        // the same way again after the activity comes back to the front.
        getWindow().getDecorView().setSystemUiVisibility(4871);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
