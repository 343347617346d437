/*
 * Shows a filtered camera preview through GPUImage on a GLSurfaceView, lets the user pick one of
 * nine filters from a horizontal list and tune some of them with a seek bar, takes photos and
 * shares the photo at photoPath. The Camera lives in a CameraSwitcher that is created lazily and
 * holds this fragment. The preview starts in onResume and stops in onStop, and at both points a
 * CMD_PROJECT_PUBLIC notification of type 1048592 carrying true or false is sent when a device is
 * connected. A capture starts from the capture button or from a RES_PROJECT_PUBLIC notification of
 * type 1048613. Both paths set capturing first, and further triggers are dropped while it stays
 * set. capturePicture sets the picture size, rotation and JPEG quality and then calls takePicture
 * with a PhotoTakenCallback that holds this fragment.
 */
package com.telvelor.heart.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.adapter.CameraFilterAdapter;
import com.telvelor.heart.model.FilterItem;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.camera.CameraFeatureChecker;
import com.telvelor.heart.util.camera.FilterAdjuster;
import com.telvelor.heart.util.camera.GPUImageFilterTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.belveto.framework.view.widget.HorizontalListView;

/**
 * Fields without the private modifier are visible to other classes in this package, such as the
 * camera callback and switcher that receive this fragment.
 */
@ELayout(Layout = R.layout.fragment_camera)
public class CameraFragment extends IWOWNBaseFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    @EWidget(id = R.id.surfaceView)
    GLSurfaceView previewView;

    @EWidget(id = R.id.img_switch_camera)
    private ImageView switchCameraButton;

    @EWidget(id = R.id.seekBar)
    private SeekBar intensitySeekBar;

    @EWidget(id = R.id.button_capture)
    private ImageView captureButton;

    @EWidget(id = R.id.listView)
    private HorizontalListView filterListView;

    @EWidget(id = R.id.lvJingZi)
    private LinearLayout filterPanel;

    @EWidget(id = R.id.btn_share)
    private Button shareButton;

    GPUImage gpuImage;
    /**
     * featureChecker is created on the first call to getFeatureChecker.
     */
    CameraFeatureChecker featureChecker;
    /**
     * capturePicture reads this field directly, so it depends on takePhoto having created the
     * switcher first through getCameraController.
     */
    private CameraSwitcher cameraController;
    /**
     * currentFilter is the filter currently set on gpuImage; setFilter compares its class against
     * the class of any new filter.
     */
    private GPUImageFilter currentFilter;
    /**
     * filterAdjuster is rebuilt whenever the filter is replaced, and seek bar progress is sent to
     * it.
     */
    private FilterAdjuster filterAdjuster;
    private BaseAdapter filterAdapter;
    private ArrayList<FilterItem> filterItems;
    Bitmap lastPhoto = null;
    /**
     * photoPath is the file that shareImage sends; when it names no existing file, a toast is
     * shown instead.
     */
    String photoPath = "";
    /**
     * capturing is set by both capture triggers before takePhoto runs; while it is true, later
     * triggers do nothing.
     */
    boolean capturing = false;
    private int retryCount = 0;

    /**
     * Files go in the public Pictures directory under a folder named by the app_name string. Type
     * 1 gives IMG_<timestamp>.jpg, type 2 gives VID_<timestamp>.mp4, and any other type returns
     * null. The method also returns null when the folder cannot be created.
     */
    File createOutputFile(int type) {
        File mediaStorageDir = null;
        String albumName = getResources().getString(R.string.app_name);
        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("MyCameraApp", "failed to create directory");
            return null;
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == 2) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }

        return mediaFile;
    }

    /**
     * The filter is replaced only when none is set yet, or when the new one is non-null and of a
     * different class. Picking contrast again while contrast is active keeps the current instance
     * and its adjuster.
     */
    private void setFilter(final GPUImageFilter filter) {
        if(currentFilter == null || ((filter != null) && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            gpuImage.setFilter(currentFilter);
            filterAdjuster = new FilterAdjuster(currentFilter);
        }
    }


    /**
     * An entry becomes the result only when both its width and its height are at least the best so
     * far, so order matters. With 4000x3000 then 4160x2340, the result is 4000x3000; with
     * 4160x2340 then 4000x3000, it stays 4160x2340. An empty list gives {0,0}.
     */
    private int[] findLargestSize(List<Camera.Size> sizes) {
        int[] temp = new int[2];
        try {
            int maxWidth = 0;
            int maxHeight = 0;
            temp[0] = maxWidth;
            temp[1] = maxHeight;
            if (sizes.size() > 1) {
                for (Camera.Size size : sizes) {
                    if (size.width >= maxWidth
                            && size.height >= maxHeight) {
                        temp[0] = size.width;
                        temp[1] = size.height;
                        maxWidth = size.width;
                        maxHeight = size.height;
                    }
                }
            } else if (sizes.size() == 1) {
                Camera.Size size = sizes.get(0);
                temp[0] = size.width;
                temp[1] = size.height;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return temp;
    }


    /**
     * The rotation is applied through a matrix with filtering off; a 90 or 270 degree turn swaps
     * the width and height of the returned bitmap.
     */
    static Bitmap rotateBitmap(Bitmap original, float degrees) {
        int width = original.getWidth();
        int height = original.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, false);
    }


    private void takePhoto() {
        try {
            // Going through getCameraController here creates the switcher if needed before
            // capturePicture reads the cameraController field. Exceptions thrown by capturePicture
            // are printed.
            if (getCameraController().camera != null
                    && getCameraController().camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                capturePicture();
            } else {
                capturePicture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List order sets each filter's position. The first seven filters are adjustable and show the
     * seek bar; sketch and invert hide it.
     */
    private void initFilters() {
        filterItems.add(new FilterItem(getResources().getString(R.string.contrast), R.drawable.icon_camera1,
                GPUImageFilterTools.FilterType.CONTRAST, true));
        filterItems.add(new FilterItem(getResources().getString(R.string.pixelation), R.drawable.icon_camera2,
                GPUImageFilterTools.FilterType.PIXELATION, true));
        filterItems.add(new FilterItem(getResources().getString(R.string.sepia), R.drawable.icon_camera3,
                GPUImageFilterTools.FilterType.SEPIA, true));
        filterItems.add(new FilterItem(getResources().getString(R.string.emboss), R.drawable.icon_camera4,
                GPUImageFilterTools.FilterType.EMBOSS, true));
        filterItems.add(new FilterItem(getResources().getString(R.string.posterize), R.drawable.icon_camera5,
                GPUImageFilterTools.FilterType.POSTERIZE, true));
        filterItems.add(new FilterItem(getResources().getString(R.string.vignette), R.drawable.icon_camera6,
                GPUImageFilterTools.FilterType.VIGNETTE, true));
        filterItems.add(new FilterItem(getResources().getString(R.string.gaussian_blur), R.drawable.icon_camera7,
                GPUImageFilterTools.FilterType.GAUSSIAN_BLUR, true));
        filterItems.add(new FilterItem(getResources().getString(R.string.sketch), R.drawable.icon_camera8,
                GPUImageFilterTools.FilterType.SKETCH, false));
        filterItems.add(new FilterItem(getResources().getString(R.string.invert), R.drawable.icon_camera10,
                GPUImageFilterTools.FilterType.INVERT, false));
        filterItems.get(0).setSelected(true);
        // With no current filter yet, setFilter applies contrast, so the preview starts filtered.
        setFilter(GPUImageFilterTools.createFilter(getActivity(), filterItems.get(0).getFilterType()));
    }


    private void shareImage() {
        try{
            File file = new File(photoPath);
            if (file != null && file.exists()) {
                Uri uri = Uri.fromFile(file);
                //由文件得到uri
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                shareIntent.setType("image/*");//设置分享内容的类型

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.friend_share));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_camera)));//目标应用选择对话框的标题
            }else{
                showToast(R.string.photo_not_product_not_share);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void capturePicture(){
        // Picture parameters are set before takePicture so that each capture uses the largest size
        // found.
        Camera.Parameters parameters = cameraController.camera.getParameters();
        if(parameters != null) {    // 设置照片尺寸

            try {
                WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                Display display = manager.getDefaultDisplay();

                List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
                int[] size = findLargestSize(sizes);

                // When no size was found (the {0,0} result), both the picture and the preview fall
                // back to the display's size; otherwise only the picture size is set.
                if (size[0] == 0 && size[1] == 0) {
                    parameters.setPictureSize(display.getWidth(), display.getHeight());
                    parameters.setPreviewSize(display.getWidth(), display.getHeight());
                } else {
                    parameters.setPictureSize(size[0], size[1]);
                }
                // A rotation of 90 degrees is requested for the saved JPEG, and the quality is set
                // through the raw "jpeg-quality" key to 100.
                parameters.setRotation(90);
                parameters.setPictureFormat(PixelFormat.JPEG);
                parameters.set("jpeg-quality", 100);
                cameraController.camera.setParameters(parameters);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // takePicture sits outside the try, so an error here goes up to the catch in takePhoto.
        cameraController.camera.takePicture(null, null, new PhotoTakenCallback(this));
    }

    public CameraSwitcher getCameraController() {
        if(cameraController == null){
            cameraController = new CameraSwitcher(this);
        }

        return cameraController;
    }

    /** The open camera, or null while none is. */
    public Camera getCamera() {
        return getCameraController().camera;
    }

    /**
     * getFeatureChecker uses the activity available at its first call.
     */
    public CameraFeatureChecker getFeatureChecker() {
        if (featureChecker == null) {
            featureChecker = new CameraFeatureChecker(getActivity());
        }
        return featureChecker;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            int type = notification.getType();
            switch (type) {
                // A device-side trigger takes the same guarded path as the capture button, so it
                // cannot start a second capture while one is flagged.
                case 1048613:
                    if(!capturing) {
                        capturing = true;
                        takePhoto();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleException(SoftException e) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // filterItems must exist before initFilters adds to it. gpuImage must be tied to the
        // surface before that as well, because setFilter passes the filter to gpuImage.
        filterItems = new ArrayList<FilterItem>();

        captureButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        intensitySeekBar.setOnSeekBarChangeListener(this);
        shareButton.setOnClickListener(this);

        gpuImage = new GPUImage(getActivity());
        gpuImage.setGLSurfaceView(previewView);
        initFilters();

        // The adapter gets the same list object, so selection changes made in onItemClick show
        // after notifyDataSetChanged.
        filterAdapter = new CameraFilterAdapter(getActivity(), filterItems);
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(this);

        if(filterPanel.getBackground() != null) {
            // An alpha of 200 out of 255 leaves the filter panel background partly see-through
            // over the preview.
            filterPanel.getBackground().setAlpha(200);
        }

        // The switch button is hidden when either the front or the back camera is missing.
        if (!getFeatureChecker().hasFrontCamera() || !getFeatureChecker().hasBackCamera()) {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_switch_camera:
                if(getCameraController() != null){
                    getCameraController().switchCamera();
                }
                break;
            case R.id.btn_share:
                shareImage();
                break;
            case R.id.button_capture:
                if(!capturing) {
                    capturing = true;
                    takePhoto();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterItem item = (FilterItem)parent.getItemAtPosition(position);
        // Only the item whose filter type matches the tapped one stays selected; set() stores back
        // the same object.
        for(int index = 0; index < filterItems.size(); index++){
            FilterItem tempItem = filterItems.get(index);
            if(tempItem.getFilterType() == item.getFilterType()){
                tempItem.setSelected(true);
            }else{
                tempItem.setSelected(false);
            }
            filterItems.set(index, tempItem);
        }
        filterAdapter.notifyDataSetChanged();
        if(item != null){
            // Seek bar visibility follows whether the chosen filter is adjustable.
            if(item.isAdjustable()) {
                intensitySeekBar.setVisibility(View.VISIBLE);
            }else{
                intensitySeekBar.setVisibility(View.GONE);
            }
            GPUImageFilter filter = GPUImageFilterTools.createFilter(getActivity(), item.getFilterType());
            if(filter != null) {
                // setFilter does nothing if the new filter has the same class as the current one.
                setFilter(filter);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(filterAdjuster != null) {
            // Progress goes to the current filter's adjuster. A newly chosen filter gets a new
            // adjuster, and the bar's current position is not applied to it.
            filterAdjuster.adjust(progress);
        }
    }

    @Override
    public void onResume() {
        // The preview starts here but is stopped in onStop, not in onPause.
        super.onResume();
        startPreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPreview();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void startPreview(){
        try {
            if (getCameraController() != null) {
                getCameraController().startPreview();
            }
            // After the camera starts, a connected device gets type 1048592 with true and a toast
            // about remote control; otherwise the user is told that no device is connected.
            if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
                sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048592, Boolean.valueOf(true)));
                showToast(R.string.bluetooth_control_camera);
            }else{
                showToast(R.string.device_not_connect_camera);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void stopPreview(){
        try {
            if (getCameraController() != null) {
                getCameraController().stopCamera();
            }

            // When a device is connected, the device gets type 1048592 with false and a
            // camera-closed toast; otherwise only the camera is stopped.
            if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
                sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048592, Boolean.valueOf(false)));
                showToast(R.string.camera_close);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
