/*
 * Lists effect filters in an expandable list grouped by group name, can show a banner ad, and
 * saves visibility edits when the user leaves. initData installs an empty FilterExpanderAdapter.
 * ProcessDataAsync then reads every effect from EffectDBManager off the main thread, groups them
 * and hands the groups to the adapter. On back, if the adapter reports changes, every effect from
 * every group is written back and RESULT_OK is set before finishing; otherwise the screen finishes
 * with no result.
 */
package com.alnolor.terseffects.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.FilterExpanderAdapter;
import com.alnolor.terseffects.base.BaseActivity;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.models.FilterGroup;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterManagerActivity extends BaseActivity {
    private static final String TAG = FilterManagerActivity.class.getName();

    /**
     * Starts empty. Its isChanged flag decides whether back saves anything.
     */
    public FilterExpanderAdapter expanderAdapter;

    private ExpandableListView elvFilter;
    private PreferenceUtility prefs;


    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_presets;
    }

    @Override
    public String setTitle() {
        return "Filter Manager";
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public void initViews( Bundle saveInstanceState) {


        prefs = new PreferenceUtility(FilterManagerActivity.this);  
                        // The banner kind follows ad_type: "0" uses a com.facebook.ads banner and
                        // "1" uses a Google Mobile Ads banner. Both need chk_banner "0" and a
                        // non-empty unit id, and both are appended into banner_container.
                        if(prefs.getChk_banner().equalsIgnoreCase("0")) {
                            if (prefs.getAd_type().equalsIgnoreCase("0")) {
                                if (!prefs.getFb_banner().equalsIgnoreCase("")) {


                                    // BANNER_HEIGHT_50 gives a fixed 50dp-tall banner.
                                    AdView adView = new AdView(this, prefs.getFb_banner(), AdSize.BANNER_HEIGHT_50);

                                   
                                    // Add the ad view to your activity layout
                                    LinearLayout adContainer = findViewById(R.id.banner_container);
                                    adContainer.addView(adView);
                                    adView.loadAd();
                                }
                            }


                        }


                        if (prefs.getChk_banner().equalsIgnoreCase("0")) {
                            if (prefs.getAd_type().equalsIgnoreCase("1")) {
                                if (!prefs.getGgl_banner().equalsIgnoreCase("")) {

                                    AdRequest adRequest;
                                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                                    mAdView.setAdUnitId(prefs.getGgl_banner());
                                    // The request registers one device as a test device.
                                    adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                                    if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                                        mAdView.loadAd(adRequest);
                                    }
                                    LinearLayout adContainer = findViewById(R.id.banner_container);                                    
                                    
                                    adContainer.addView(mAdView);

                                }
                            }

                        }

                        // initData reads elvFilter, so this lookup must run before it.
                        elvFilter = findViewById(R.id.elv_filter);

                    }

        @Override
        public void initData() {
            // An empty list lets the view attach at once, before the background load returns.
            expanderAdapter = new FilterExpanderAdapter(this, new ArrayList<>());
            elvFilter.setAdapter(expanderAdapter);
            // doInBackground runs on a worker thread, and onPostExecute delivers the groups on the
            // main thread.
            new ProcessDataAsync().execute();
        }


        @Override
        public void initAction() {

        }

        @Override
        public void onBackPressed () {
            if (expanderAdapter != null && expanderAdapter.isChanged()) {
                List<FilterGroup> filterGroupList = expanderAdapter.getFilterGroupList();
                ArrayList<Effect> effects = new ArrayList<>();
                // Flattens the groups into one list, group by group, keeping each group's child
                // order.
                for (FilterGroup group : filterGroupList) {
                    effects.addAll(group.getChildren());
                }

                // setResult and finish run only in saveDone, so the screen stays open until the
                // save reports completion.
                EffectDBManager.getInstance().saveAllEffect(effects, new EffectDBManager.EffectDBCallback() {
                    @Override
                    public void saveDone() {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
            }else {
                finish();

            }
        }


        /**
         * Builds FilterGroup objects from the flat effect list, then swaps them into the adapter.
         */
        private class ProcessDataAsync extends AsyncTask<Void, Void, List<FilterGroup>> {

            @Override
            protected List<FilterGroup> doInBackground(Void... voids) {
                List<Effect> effects = EffectDBManager.getInstance().getAllEffectFilter();

                // LinkedHashMap keeps groups in the order each group name first appears.
                Map<String, FilterGroup> map = new LinkedHashMap<>();
                for (Effect effect : effects) {
                    // A group is visible only while all its effects are visible, and countVisible
                    // counts the visible ones. For example, effects A visible, B hidden and C
                    // visible in group X give visible false, countVisible 2 and children [A, B,
                    // C].
                    FilterGroup g = map.get(effect.getGroupName());
                    if (g != null) {
                        if (effect.isVisible()) {
                            g.setCountVisible(g.getCountVisible() + 1);
                        } else {
                            g.setVisible(false);
                        }
                        g.getChildren().add(effect);
                    } else {
                        g = new FilterGroup();
                        // Overwritten a few lines later from the first effect's visibility.
                        g.setVisible(false);
                        g.setNameGroup(effect.getGroupName());
                        ArrayList<Effect> children = new ArrayList<>();
                        children.add(effect);
                        g.setChildren(children);
                        g.setVisible(effect.isVisible());
                        g.setCountVisible(effect.isVisible() ? 1 : 0);
                    }
                    // Putting an existing key again keeps its original position in a
                    // LinkedHashMap.
                    map.put(effect.getGroupName(), g);
                }
                return new ArrayList<>(map.values());
            }

            @Override
            protected void onPostExecute(List<FilterGroup> filterGroups) {
                super.onPostExecute(filterGroups);
                // A null list or adapter leaves the list showing its empty state.
                if (expanderAdapter != null && filterGroups != null) {
                    expanderAdapter.updateData(filterGroups);
                }
            }
        }
    }
