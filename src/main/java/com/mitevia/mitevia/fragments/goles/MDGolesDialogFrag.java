/*
 * Shows soccer league data in three tabs: goals, a standings table, and results grouped by
 * matchday. Each tab's JSON feed is fetched through MDCamusSDK.findGoals, with this fragment as
 * the listener. getData must run before onCreateView, because the sponsor image and title are read
 * only when the view is built. A tab click shows loading, swaps the visible panel and the button
 * colours, and requests that tab's feed. onSucces turns the "data" array into MDCamusGoal rows for
 * the recycler. On the results tab, the first response fills the matchday spinner and mJornada,
 * and picking a matchday requests that matchday's document.
 */
package com.mitevia.mitevia.fragments.goles;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusGoal;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;
import com.mitevia.mitevia.fragments.collections.adapters.ADGolesBaseAdap;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragmento que muestra las acciones de Goles
 */

public class MDGolesDialogFrag  extends MDFrag implements View.OnClickListener, MDCamusSDK.MDCamusResponseListener, AdapterView.OnItemSelectedListener {


    /**
     * Sponsor media URL copied from the module by getData; when null or empty, the sponsor image
     * and its label are hidden.
     */
    protected String mSponsor;
    protected String mTitle;

    private ConstraintLayout mConstraintPoints;
    private ConstraintLayout mConstraintGols;
    private ConstraintLayout mConstraintResults;
    private Button mGoals, mPuntuaction, mResults;
    protected ImageView mImgPartnership;
    protected ImageView mImgLgMx;
    private RecyclerView mGoalsList;
    protected LinearLayout mLinearDefinition;
    private Spinner mSpMatches;
    private Guideline mGuideLine;
    protected FrameLayout mFrameLoading;
    protected AnimationDrawable mLoadingAnimation;
    /* El map guarda el documento con el que debe consultarse e info de respuestas múltiples  */
    private HashMap <String, String> mJornada;
    /**
     * Index, in the matchday list, of the entry flagged "actual". It stays 0 when no entry is
     * flagged, and if several are flagged the last one wins.
     */
    private int mCurrentMatch;
    private boolean mIsPuntuacion; // Indica si está en la tabla de puntaje

    /**
     * Only copies the two values into fields; calling it after onCreateView has no visible effect,
     * since the views read them only there.
     */
    public void getData(MDCamusModule data)
    {
        mSponsor = data.getmSponsor().getmMedia();
        mTitle = data.getmTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Keeps the guideline split in step with the orientation when the view survives a
        // rotation: 45% in landscape, 30% in portrait, the same rule onCreateView applies. The
        // guideline is null when the layout lacks guideline4.
        if(mGuideLine != null)
        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mGuideLine.getLayoutParams();
            lp.guidePercent = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.45f : 0.3f;
            mGuideLine.setLayoutParams(lp);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.camus_fragment_goals_tablet, container, false);
        mGoalsList = view.findViewById(R.id.goal_list);

        TextView textView = view.findViewById(R.id.mPartnership);
        TextView txtTitle = view.findViewById(R.id.txtTitle);

        mGuideLine = view.findViewById(R.id.guideline4);
        if(mGuideLine != null)
        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mGuideLine.getLayoutParams();
            lp.guidePercent = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.45f : 0.3f;
            mGuideLine.setLayoutParams(lp);
        }

        mImgPartnership = view.findViewById(R.id.imgPartnership);
        // An empty or null sponsor hides both the sponsor image and its partnership label, so no
        // empty space is left.
        if(mSponsor != null && !mSponsor.equals(""))
        {
            Glide.with(MDCamusSDK.getmContext()).load(mSponsor).into(mImgPartnership);
        }
        else
        {
            mImgPartnership.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        if(mTitle != null && !mTitle.equals(""))
            txtTitle.setText(mTitle);
        else
            txtTitle.setVisibility(View.GONE);


        mImgLgMx = view.findViewById(R.id.imgLigaMx);

        mGoals = view.findViewById(R.id.btn_goals);
        mPuntuaction = view.findViewById(R.id.btn_puntuation);
        mResults = view.findViewById(R.id.btn_results);

        mConstraintPoints = view.findViewById(R.id.constraintPoints);
        mConstraintGols = view.findViewById(R.id.constraintGoals);
        mConstraintResults = view.findViewById(R.id.constraintResults);
        mLinearDefinition = view.findViewById(R.id.linearDefinition);

        mSpMatches = view.findViewById(R.id.sp_matches);

        mPuntuaction.setOnClickListener(this);
        mResults.setOnClickListener(this);
        mGoals.setOnClickListener(this);
        // Simulating a click on the standings button makes it the initial tab and sends its first
        // request. All three click listeners are already set at this point.
        mPuntuaction.performClick();
        // The spinner has no adapter yet; it gets one only when the first results-tab response
        // reaches onSucces.
        mSpMatches.setOnItemSelectedListener(this);

        mFrameLoading = view.findViewById(R.id.frameLoading);
        ImageView imgAnimation = (ImageView) view.findViewById(R.id.imgAnimacionLoading);
        imgAnimation.setBackgroundResource(R.drawable.animacionprogress_tableta);
        // The animation drawable is taken back from the view background and kept for the loading
        // frame.
        mLoadingAnimation = (AnimationDrawable) imgAnimation.getBackground();

        // Enlarges the table column headers on tablets; ids that this layout lacks return null,
        // which setSize ignores.
        setSize((TextView) view.findViewById(R.id.pe));
        setSize((TextView) view.findViewById(R.id.pts));
        setSize((TextView) view.findViewById(R.id.pg));
        setSize((TextView) view.findViewById(R.id.pp));
        setSize((TextView) view.findViewById(R.id.dif));
        setSize((TextView) view.findViewById(R.id.pts2));

        return view;
    }

    /**
     * Sets 20 sp text (setTextSize(float) uses sp) only on tablets, so phones keep the size from
     * the layout; a null view is ignored.
     */
    protected void setSize(TextView txtSize)
    {
        if(txtSize != null)
        {
            if(MDCamusSDK.isTablet())
                txtSize.setTextSize(20);
        }
    }

    /**
     * Any of the three tab buttons ends up here. For example, tapping results requests the
     * MX_LMP_PPJ_L.json feed, sets mIsPuntuacion to false and uses a bottom padding of 0.
     */
    @Override
    public void onClick(View v)
    {
        showLoading(true);
        mIsPuntuacion = (v == mPuntuaction);
        String url = "https://data.newsportal.example/render/futbol/";
        // Goals maps to the GOL file and standings to TGT_L; any other view falls through to the
        // results file PPJ_L.
        url = (v == mGoals)? url + "MX_LMP_GOL.json" : (v == mPuntuaction)? url + "MX_LMP_TGT_L.json" : url + "MX_LMP_PPJ_L.json";
        MDCamusSDK.findGoals(url, this);

        mGoals.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), (v == mGoals)? R.color.whiteGoals : R.color.grisGoals));
        mPuntuaction.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), (v == mPuntuaction)? R.color.whiteGoals : R.color.grisGoals));
        mResults.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), (v == mResults)? R.color.whiteGoals : R.color.grisGoals));

        mConstraintPoints.setVisibility(v == mPuntuaction? View.VISIBLE : View.GONE);
        mConstraintResults.setVisibility(v == mResults? View.VISIBLE : View.GONE);
        mConstraintGols.setVisibility(v == mGoals? View.VISIBLE : View.GONE);
        mLinearDefinition.setVisibility(v == mPuntuaction? View.VISIBLE : View.GONE);
        // Bottom padding is in pixels and applies only on the standings tab, where the definitions
        // strip is shown: 56 on tablets, 138 on phones.
        int paddingBot = mIsPuntuacion? (MDCamusSDK.isTablet()? 56 : 138) : 0;
        mGoalsList.setPadding(0, 2, 0, paddingBot);

        // Each branch then sets the final colours, goles_color on the selected button and blanco
        // on the other two, and re-sets panel visibility with null checks.
        if(v == mGoals)
        {
            MDCamusSDK.findGoals("https://data.newsportal.example/render/futbol/MX_LMP_GOL.json", this);
            mGoals.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.goles_color));
            mPuntuaction.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.blanco));
            mResults.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.blanco));

            if(mConstraintPoints  != null)
                mConstraintPoints.setVisibility(View.GONE);

            if(mConstraintGols  != null)
                mConstraintGols.setVisibility(View.VISIBLE);

            if(mConstraintResults  != null)
                mConstraintResults.setVisibility(View.GONE);
        }
        else if(v == mPuntuaction)
        {
            mIsPuntuacion = true;
            MDCamusSDK.findGoals("https://data.newsportal.example/render/futbol/MX_LMP_TGT_L.json", this);
            mGoals.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.blanco));
            mPuntuaction.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.goles_color));
            mResults.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.blanco));

            if(mConstraintPoints  != null)
                mConstraintPoints.setVisibility(View.VISIBLE);

            if(mConstraintResults  != null)
                mConstraintResults.setVisibility(View.GONE);

            if(mConstraintGols  != null)
                mConstraintGols.setVisibility(View.GONE);
        }
        else if(v == mResults)
        {
            mIsPuntuacion = false;
            MDCamusSDK.findGoals("https://data.newsportal.example/render/futbol/MX_LMP_PPJ_L.json", this);
            mGoals.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.blanco));
            mPuntuaction.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.blanco));
            mResults.setBackgroundColor(ContextCompat.getColor(mGoals.getContext(), R.color.goles_color));

            if(mConstraintPoints  != null)
                mConstraintPoints.setVisibility(View.GONE);

            if(mConstraintResults  != null)
                mConstraintResults.setVisibility(View.VISIBLE);

            if(mConstraintGols  != null)
                mConstraintGols.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSucces(MDCamusResponse response)
    {
        // Only JSONObject payloads are parsed; any other payload just hides the loading indicator
        // at the end.
        if(response.getData() instanceof  JSONObject)
        {
            JSONObject data = (JSONObject)response.getData();
            try
            {

                JSONArray arr = data.optJSONArray("data");
                // A missing or empty "data" array leaves the current list and spinner unchanged.
                if(arr != null && arr.length() > 0)
                {
                    boolean breakResult = false;
                    // The first response on the results tab is read as the matchday list. mJornada
                    // is built once per instance, and later responses take the else branch.
                    if(mJornada == null && mConstraintResults.getVisibility() == View.VISIBLE)
                    {
                        mJornada = new HashMap<>();
                        ArrayList<String> partidos = new ArrayList<>();
                        for(int c = 0; c < arr.length(); c++)
                        {
                            // Each matchday is keyed by its "nombre". A repeated name keeps only
                            // the last "documento" in the map, while the spinner lists every name.
                            mJornada.put(arr.getJSONObject(c).optString("nombre"), arr.getJSONObject(c).optString("documento"));
                            partidos.add(arr.getJSONObject(c).optString("nombre"));
                            if(arr.getJSONObject(c).optBoolean("actual"))
                                mCurrentMatch =c;
                        }

                        // Both overrides only delegate to ArrayAdapter, so rows come from
                        // spinner_item and the dropdown from spinner_background.
                        ArrayAdapter arrayAdapter =  new ArrayAdapter<String>(MDCamusSDK.getmContext().getApplicationContext(), R.layout.spinner_item, partidos)
                        {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent)
                            {
                                return super.getView(position, convertView, parent);
                            }

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent)
                            {
                                return super.getDropDownView(position, convertView, parent);
                            }
                        };
                        arrayAdapter.setDropDownViewResource(R.layout.spinner_background);
                        mSpMatches.setAdapter(arrayAdapter);
                        // Selecting the current matchday lets the spinner report it to
                        // onItemSelected, which requests that matchday's document.
                        mSpMatches.setSelection(mCurrentMatch);
                    }
                    else
                    {
                        // Looks for the first entry flagged "actual" with a non-empty "documento".
                        // When one is found, that document is requested instead of showing this
                        // list, and the early return skips showLoading(false), so loading stays
                        // visible until that follow-up response arrives.
                        for(int i = 0; i < arr.length(); i ++)
                        {
                            if(!arr.getJSONObject(i).optString("documento").equals("") && arr.getJSONObject(i).optBoolean("actual"))
                            {
                                String documento = data.optJSONArray("data").getJSONObject(i).optString("documento");
                                MDCamusSDK.findGoals(documento, MDGolesDialogFrag.this);
                                breakResult = true;
                                break;
                            }
                        }
                        if(breakResult)
                            return;
                    }

                    if(!breakResult)
                    {
                        ArrayList<MDCamusGoal> goals = new ArrayList<>();
                        // Each entry is parsed in its own try, so an entry that fails to parse is
                        // skipped while the rest are still shown.
                        for(int c = 0; c < arr.length(); c++)
                        {
                            try
                            {
                                goals.add(new MDCamusGoal(arr.getJSONObject(c)));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // The last argument is true while the standings panel is visible, letting
                        // the adapter tell standings rows from the other tabs.
                        ADGolesBaseAdap adapterBase = new ADGolesBaseAdap(goals, true, mConstraintPoints.getVisibility() == View.VISIBLE);
                        // A fresh vertical layout manager and adapter replace the previous ones on
                        // every displayed response.
                        mGoalsList.setLayoutManager(new LinearLayoutManager(MDCamusSDK.getmContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                        mGoalsList.setAdapter(adapterBase);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Loading is hidden after every response, unless a follow-up request was just sent
        // above.
        showLoading(false);
    }

    /**
     * Refresca la información con el jornada seleccionada
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        TextView selectedText = ((TextView) view);
        String selectedItem = selectedText.getText().toString();
        if(mJornada != null)
        {
            if(mJornada.containsKey(selectedItem))
            {
                showLoading(true);
                MDCamusSDK.findGoals(mJornada.get(selectedItem), this);
            }
        }

    }

    /**
     * Nothing to refresh when the spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
}
