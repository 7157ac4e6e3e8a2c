/*
 * Drives the filter picker: once an image path arrives it loads a small bitmap, builds a
 * horizontal list of filter effects grouped under headers, and renders a thumbnail of each filter
 * on a background thread. Picking a filter sets or removes the filter config on the shared GL
 * image view and shows an intensity seek bar. A second strip of group names stays in step with the
 * list both ways: scrolling selects the group of the first visible item, and tapping a group
 * scrolls the list to it. initViews must run before initData and initAction, which use the views
 * it looks up; updateDataBitmap then starts initDataFilter and the thumbnail task.
 */
package com.alnolor.terseffects.toolComponents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.FilterManagerActivity;
import com.alnolor.terseffects.adapters.FilterAdapter;
import com.alnolor.terseffects.adapters.FilterGroupAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.FilterCallback;
import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.widget.CustomSeekBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.wysaid.common.SharedContext;
import org.wysaid.models.ConfigFilter;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

public class FilterComponent extends BaseComponent implements FilterCallback {

    public static final String TAG = FilterComponent.class.getName();
    private RecyclerView rcvFilter;
    private RecyclerView rcvFilterGroup;
    public FilterAdapter filterAdapter;
    private FilterGroupAdapter filterGroupAdapter;

    private CustomSeekBar sekProcessFilter;
    private TextView lblProcess;
    private Activity activity;
    private ComponentCallback callback;
    private View view;
    /**
     * True while a real filter is applied and the intensity bar is shown; intensity changes are
     * ignored while it is false.
     */
    private boolean active;
    private ImageGLSurfaceView imgMain;
    private LinearLayoutManager managerFilter;
    /**
     * Distinct group names in first-seen order, rebuilt on every initDataFilter call.
     */
    private List<String> headers;
    /**
     * Last loaded image path, so a repeated updateDataBitmap with the same path neither reloads
     * the image nor rebuilds thumbnails.
     */
    private String pathOld;
    /**
     * Small decoded copy of the current image, used for the NONE thumbnail and as the source of
     * every rendered thumbnail; null until Glide delivers it.
     */
    public Bitmap bmResource;
    public static final int REQUEST_MANAGER_FILTER = 111;
    /**
     * Set while the list scrolls to a tapped group, so onScrolledFilter leaves the group selection
     * alone mid-scroll; cleared when scrolling goes idle.
     */
    public boolean isScrolling;

    public FilterComponent(AppCompatActivity activity, ViewGroup root, ComponentCallback callback) {
        super(activity, root, callback);
    }

    @Override
    public void initViews(View rootView) {
        rcvFilter = rootView.findViewById(R.id.rcv_filter);
        rcvFilterGroup = rootView.findViewById(R.id.rcv_filter_group);
        sekProcessFilter = rootView.findViewById(R.id.sek_process_filter);
        lblProcess = rootView.findViewById(R.id.lbl_process);
        view = rootView;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        this.activity = activity;
        this.callback = callback;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Item size is one seventh of the screen width, with integer division: a 1080 px wide
        // screen gives 154.
        int height = displayMetrics.widthPixels / 7;
        filterAdapter = new FilterAdapter(activity, height, new ArrayList<>(), this);
        managerFilter = new LinearLayoutManager(activity);
        managerFilter.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvFilter.setLayoutManager(managerFilter);
        rcvFilter.setAdapter(filterAdapter);
        // The group adapter starts empty; initDataFilter fills it once the effects are read.
        initFilterGroup(activity, new ArrayList<>());
    }


    /**
     * Rebuilds both adapters from the stored filter effects; the isRefresh flag is only logged.
     * Nothing changes if the manager returns null.
     */
    public void initDataFilter(boolean isRefresh) {
        Log.e(TAG, "initDataFilter: " + isRefresh);
        List<Effect> effects = EffectDBManager.getInstance().getEffectFilter(true);
        List<Effect> displays = new ArrayList<>();
        if (effects != null) {
            // Synthetic first entry with an empty filter string, pre-selected and shown with the
            // unfiltered bitmap; choosing it removes the filter in filterCallback.
            Effect filterNull = new Effect();
            filterNull.setName("NONE");
            filterNull.setGroupName("NONE");
            filterNull.setFilter("");
            filterNull.setBitmapThumbnail(bmResource);
            filterNull.setSelected(true);
            effects.add(0, filterNull);
            // An empty Effect is inserted before the first entry of each group as its header slot.
            // LinkedHashMap keeps groups in first-met order, so headers match the list, and a name
            // met again later gets no second slot: groups NONE, A, A, B give header, NONE, header,
            // A, A, header, B.
            Map<String, Boolean> map = new LinkedHashMap<>();
            for (Effect effect : effects) {
                if (map.get(effect.getGroupName()) == null || !map.get(effect.getGroupName())) {
                    map.put(effect.getGroupName(), true);
                    Effect effectGroup = new Effect();
                    displays.add(effectGroup);
                }
                displays.add(effect);
            }

            // An empty Effect and then the Manager setting entry close the list after the last
            // group.
            displays.add(new Effect());
            Effect effect = new Effect();
            effect.setName("Manager");
            effect.setSetting(true);
            displays.add(effect);
            headers = new ArrayList<>(map.keySet());
            filterGroupAdapter.updateData(headers);
            filterAdapter.updateData(displays, headers);
            // Thumbnails are rendered only after the adapters hold the new list, because the task
            // reads its entries back from filterAdapter.
            new ProcessBitmapThumbnail().execute(bmResource);
        }
    }

    public void refreshFilter() {
        if (bmResource != null) {
            // Posted to the list's message queue so the rebuild runs on the main thread; skipped
            // until a bitmap has loaded, since the NONE thumbnail and the task need it.
            rcvFilter.post(() -> initDataFilter(true));
        }
    }

    private void initFilterGroup(Context context, List<String> headers) {
        filterGroupAdapter = new FilterGroupAdapter(context, headers, this);
        LinearLayoutManager managerGroup = new LinearLayoutManager(context);
        managerGroup.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvFilterGroup.setLayoutManager(managerGroup);
        rcvFilterGroup.setAdapter(filterGroupAdapter);
    }

    @Override
    public void initAction() {
        rcvFilter.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // callback when recycle view is scrolled
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrolledFilter();
            }

            // callback when scroll state is changed
            @SuppressLint("LogNotTimber")
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching idle ends a group-triggered scroll, letting onScrolledFilter track the
                // visible group again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    Log.i(TAG, "The RecyclerView is not scrolling");
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.i(TAG, "Scrolling now");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.i(TAG, "Scroll Settling");
                }
            }
        });
        // Every progress change, including setProgress from code, reaches the intensity handler;
        // the resets to 80 clear active first, so they are not applied to the image.
        sekProcessFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onProcessFilterIntensity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Applies the bar value as filter intensity divided by 100: progress 80 gives 0.8. Ignored
     * while no filter is active.
     */
    @SuppressLint("SetTextI18n")
    public void onProcessFilterIntensity(int progress) {
        if (active) {
            imgMain.setFilterIntensityForIndex(progress / 100.0f);
            lblProcess.setText(String.valueOf(progress));
        }
    }

    /**
     * Maps the first visible list item to its group name, selects that group in the header strip
     * and centers it; a negative selected position leaves the strip where it is.
     */
    public void onScrolledFilter() {
        if (!isScrolling) {
            String nameGroup = filterAdapter.groupName(managerFilter.findFirstVisibleItemPosition());
            filterGroupAdapter.updateGroupSelected(nameGroup);
            int position = filterGroupAdapter.getPositionSelected();
            if (position >= 0) {
                AniUtil.scrollToCenter(position, rcvFilterGroup);
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Runs only when the map holds a "filter" key, whatever its value; hides the bar and label,
     * returns them to 80 and resets the adapter's filters.
     */
    @Override
    public void resetConfigEffect(Map<String, Boolean> mapReset) {
        if (filterAdapter != null && mapReset.get("filter") != null) {
            active = false;
            sekProcessFilter.setVisibility(View.INVISIBLE);
            lblProcess.setVisibility(View.INVISIBLE);
            sekProcessFilter.setProgress(80);
            lblProcess.setText("80");
            filterAdapter.resetFilters();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_filter;
    }


    @Override
    public void onGroupCallback(int position, String group) {
        // Negative means the group has no header in the list, so neither strip moves.
        int positionScroll = filterAdapter.getPositionByHeader(group);
        if (positionScroll >= 0) {
            // Set before the smooth scroll so the scroll callbacks it fires do not change the
            // group selection.
            isScrolling = true;
            rcvFilter.smoothScrollToPosition(positionScroll);
            AniUtil.scrollToCenter(position, rcvFilterGroup);
        }
    }

    @Override
    public void filterCallback(Effect effect) {
        // Does nothing until updateDataBitmap has supplied the GL view.
        if (imgMain != null && callback != null) {
            // A null effect or a missing or empty filter, as on the NONE entry, removes the filter
            // config and hides and resets the intensity controls.
            if (effect == null || effect.getFilter() == null || effect.getFilter().equals("")) {
                active = false;
                sekProcessFilter.setVisibility(View.INVISIBLE);
                lblProcess.setVisibility(View.INVISIBLE);
                sekProcessFilter.setProgress(80);
                lblProcess.setText("80");
                imgMain.removeConfig("filter");
            } else {
                // The bar is shown and activated only on the switch from no filter; moving between
                // filters keeps its current value.
                if (sekProcessFilter.getVisibility() != View.VISIBLE) {
                    sekProcessFilter.setVisibility(View.VISIBLE);
                    lblProcess.setVisibility(View.VISIBLE);
                    active = true;
                }
                // Applies the effect's filter string on the GL view under the config's key.
                ConfigFilter configFilter = new ConfigFilter("Filter", "filter", effect.getFilter(), R.drawable.ic_filter_white);
                imgMain.setFilterWithConfig(configFilter.getKey(), configFilter);
            }
        }
    }

    @Override
    public void onFilterManager() {
        // The result goes to the hosting activity's onActivityResult with request code 111.
        activity.startActivityForResult(new Intent(activity, FilterManagerActivity.class), REQUEST_MANAGER_FILTER);
    }

    @Override
    public void updateDataBitmap(String pathUri, ImageGLSurfaceView imgBitmap, StickerView view) {
        // The GL view is stored on every call, even when the path is null or unchanged.
        imgMain = imgBitmap;
        if (pathUri == null) {
            return;
        }
        if (pathUri.equals(pathOld)) {
            return;
        }
        pathOld = pathUri;

        // Loads a bitmap sized for a 240 by 320 target, bypassing the memory cache; the callback
        // runs on the main thread, stores the bitmap and rebuilds the list.
        Glide.with(activity)
                .asBitmap()
                .load(pathUri)
                .skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>(240, 320) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                        bmResource = bitmap;
                        initDataFilter(false);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });


    }


    /**
     * Renders each list entry's filter onto the small bitmap off the main thread, sets the result
     * as that entry's thumbnail and returns the list for a final adapter update.
     */
    private class ProcessBitmapThumbnail extends AsyncTask<Bitmap, Void, List<Effect>> {
        @Override
        public List<Effect> doInBackground(Bitmap... bitmaps) {
            // A GL context is created and made current on the worker thread because
            // CGEImageHandler renders with OpenGL; it is released only after the handler.
            final SharedContext sharedContext = SharedContext.create();
            sharedContext.makeCurrent();
            Bitmap srcBitmap = bitmaps[0];
            List<Effect> filters = filterAdapter.getFilterList();
            List<Effect> displays = new ArrayList<>();
            int i = 0;
            CGEImageHandler imageHandlerFilter = new CGEImageHandler();
            imageHandlerFilter.initWithBitmap(srcBitmap);
            for (Effect filter : filters) {
                // Entries with a null filter are passed through unrendered, and the counter counts
                // rendered entries only.
                if (filter != null && filter.getFilter() != null) {
                    imageHandlerFilter.setFilterWithConfig(filter.getFilter());
                    imageHandlerFilter.processFilters();
                    filter.setBitmapThumbnail(imageHandlerFilter.getResultBitmap());
                    // Redraws after the first rendered thumbnail and every fifth one after it:
                    // counts 0, 5 and 10 each trigger an update.
                    if (i % 5 == 0) {
                        publishProgress();
                    }
                    i++;
                }
                displays.add(filter);
            }
            imageHandlerFilter.release();
            sharedContext.release();
            return displays;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            // Runs on the main thread and redraws the list so thumbnails rendered so far appear.
            filterAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPostExecute(List<Effect> filters) {
            // Hands the full list back to the adapter once every thumbnail is done.
            filterAdapter.updateDataThumbnail(filters);
        }
    }
}
