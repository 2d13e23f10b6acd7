/*
 * Lets the user swipe a device row toward the start edge to delete it, painting a red background
 * with a delete label behind the row while it moves. A swipe asks MDPianoManager to delete the
 * device by its MAC address. The answer comes back through a listener and is applied to the device
 * list and adapter on the main thread.
 */
package com.mitevia.mitevia.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterDevices;
import com.mitevia.mitevia.models.milenioimpresodigital.DevicesItemResponse;

import java.util.ArrayList;

import piano.MDListenerPianoSuccess;
import piano.MDPianoManager;

public class MDSwipeControls extends ItemTouchHelper.Callback{

    private RecyclerView.ViewHolder currentItemViewHolder = null;
    private Context context;
    private ArrayList<DevicesItemResponse> deviceList;
    private MDAdapterDevices devicesAdapter;

    public MDSwipeControls(Context context, MDAdapterDevices devicesAdapter, ArrayList<DevicesItemResponse> deviceList) {
        this.context = context;
        this.devicesAdapter = devicesAdapter;
        this.deviceList = deviceList;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // No drag directions and a single swipe direction, START, so rows cannot be dragged.
        return makeMovementFlags(0, ItemTouchHelper.START);
    }

    /**
     * The device is looked up by the row's adapter position at swipe time; the list changes only
     * later, once the answer arrives.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        /** Borrar elemento de la lista **/
        MDPianoManager.instance.deleteDevice(deviceList.get(viewHolder.getAdapterPosition()).getMacAddr(), new MDListenerPianoSuccess() {
            @Override
            public void onSuccesRequest(Object object) {
                // Only a String result is acted on; any other success payload causes no list
                // change or refresh.
                if(object instanceof String) {
                    deleteElementUIThread(object.toString(), viewHolder);
                }
            }

            @Override
            public void onRequestError() {
                // The empty message makes deleteElementUIThread skip removal and only refresh, so
                // the null holder is never read.
                deleteElementUIThread("", null);
            }

            @Override
            public void onLogout() {

            }
        });
    }

    private void deleteElementUIThread(String msg, RecyclerView.ViewHolder viewHolder){
        // Posting to the main looper runs the list and adapter changes on the UI thread, whatever
        // thread the listener answers on.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact text "removed device" removes the row; any other text
                        // only refreshes the adapter.
                        if (msg.equals("removed device")) {
                            try {
                                // The position is read again when the answer arrives; if it is no
                                // longer valid, for example -1, remove throws and the error is
                                // only logged, leaving currentItemViewHolder set.
                                deviceList.remove(viewHolder.getAdapterPosition());
                                devicesAdapter.notifyDataSetChanged();
                                currentItemViewHolder = null;
                            }catch (Exception e){
                                Log.e("Error de index", e.toString());
                            }
                        } else {
                            devicesAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Background and label are painted before super.onChildDraw translates the row by dX, so
        // they show in the space the row uncovers.
        this.currentItemViewHolder = viewHolder;
        drawButtons(c, viewHolder);
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder){
        View itemView = viewHolder.itemView;
        Paint pnt = new Paint();

        RectF backgroundRect = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        // The label box is the rightmost 200 pixels of the row; only its centre is used for the
        // text.
        RectF myRect = new RectF(itemView.getRight() - 200, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        int apagado = context.getResources().getColor(R.color.rojoMiteviaND);
        pnt.setColor(apagado);
        // Zero corner radii fill the whole row as a plain red rectangle; the same Paint is then
        // recoloured white for the text.
        c.drawRoundRect(backgroundRect, 0,0, pnt);

        drawText(c, myRect, pnt);

    }

    private void drawText(Canvas c, RectF button, Paint paint) {
        // The x position is the box centre minus a multiple of the label width: 8 for horizontal
        // and 5 for vertical on tablets, 4 on phones. Example: box centre 980 and a label 100 wide
        // put a phone label at x = 580 and y = centre plus 30.
        if (MDCamusSDK.isTablet()) {
            // getRotation returns only "horizontal" or "vertical", so one of the two tablet
            // branches always draws.
            if (getRotation(MDCamusSDK.getmContext()).equals("horizontal")) {
                paint.setColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.blanco));
                paint.setAntiAlias(true);
                paint.setTextSize(60);
                float size = paint.measureText(context.getString(R.string.borrar));
                c.drawText(context.getString(R.string.borrar), button.centerX() - (size * 8), button.centerY() + 20, paint);
            } else if (getRotation(MDCamusSDK.getmContext()).equals("vertical")) {
                paint.setColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.blanco));
                paint.setAntiAlias(true);
                paint.setTextSize(60);
                float size = paint.measureText(context.getString(R.string.borrar));
                c.drawText(context.getString(R.string.borrar), button.centerX() - (size * 5), button.centerY() + 20, paint);
            }
        } else {
            paint.setColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.blanco));
            paint.setAntiAlias(true);
            paint.setTextSize(60);
            float size = paint.measureText(context.getString(R.string.borrar));
            c.drawText(context.getString(R.string.borrar), button.centerX() - (size * 4), button.centerY() + 30, paint);
        }
    }
    public String getRotation(Context context){
        // Without a context the value 4 matches no rotation constant and falls to the default.
        final int rotation = context != null ? ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getOrientation() : 4;
        // Rotations 0 and 180 map to "horizontal", 90 and 270 to "vertical", and anything else to
        // "horizontal".
        switch (rotation) {
            case Surface.ROTATION_0:
                return "horizontal";
            case Surface.ROTATION_90:
                return "vertical";
            case Surface.ROTATION_180:
                return "horizontal";
            case Surface.ROTATION_270:
                return "vertical";
            default:
                return "horizontal";
        }
    }
}
