/*
 * Builds a collage screen in which three or four photos each sit inside a polygon-clipped slot of
 * a square frame. The user can pan, pinch-zoom and rotate each photo, apply filters, choose
 * overlay backgrounds, add a draggable text image, and save or share the result as a JPEG.
 * onCreate takes the slot geometry from ChooseTypeActivity.selectedFrame and stacks the clip
 * layers under a transparent touch overlay, which hit-tests each touch against the slot polygons
 * and enables just one photo view. The shared field selectedSlot links the flow: taps, the source
 * dialog, the camera result, the folder chooser and the filter task all read it to decide which
 * slot's bitmap and matrix to change. Saving writes mainFrame's drawing cache to external storage
 * in a background task, and the share handlers save first and then pass that file to a filtered
 * send chooser.
 */
package com.am.photoeffects;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.am.DragViewArt.DragController;
import com.am.DragViewArt.DragLayer;
import com.am.PhotoMultiSelect.BaseActivity;
import com.am.chooser.FolderAdapter;
import com.am.chooser.FolderItem;
import com.am.dialog.ChangeImageDialog;
import com.am.dialog.ChangeImageDialog.ChangeImageListener;
import com.am.dialog.ProgressDialog;
import com.am.holder.ResourceItem;
import com.am.list.ResourceItemAdapter;
import com.am.listviewhorizontal.HorizontalListView;
import com.am.shape.Geometry;
import com.am.shape.Point;
import com.am.shape.PolygonClipFrame;
import com.am.shape.QuadHexPolygonClipFrame;
import com.am.shape.TransparentPolygonClipFrame;
import com.am.shape.TransparentVariablePolygonClipFrame;
import com.am.util.ImageUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hsmobile.photoeffects.R;
import com.lightbox.android.photoprocessing.PhotoProcessing;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements OnTouchListener itself so the rendered text image can be dragged through
 * DragController; the photo slots use the inner listener classes instead.
 */
@SuppressLint("NewApi")
public class Main2PhotoArtActivity extends BaseActivity implements OnTouchListener {

    /**
     * Full-screen ad loaded at the end of onCreate and shown at most once, after the first
     * successful save that finds it loaded.
     */
    public InterstitialAd interstitialAd;

    /**
     * Set to this in onCreate and used as the Context for the views, dialogs and animations
     * created here.
     */
    Context activityContext;

    /**
     * Storage roots scanned for image folders the first time the folder chooser opens; a root with
     * no listing is tolerated by scanFolderForImages.
     */
    final File externalStorageDir = Environment.getExternalStorageDirectory();
    final File secondaryStorageDir = new File("mnt/sdcard2");
    /**
     * adLoaded mirrors the interstitial listener's last callback; adShown limits the ad to one
     * showing per activity instance.
     */
    public Boolean adLoaded = false;
    public Boolean adShown = false;

    /**
     * Copied from ChooseTypeActivity.selectedFrame; only 13 to 20 have geometry below, and any
     * other value leaves the clip layers unset, so the setup that follows ends in onCreate's error
     * dialog.
     */
    int frameStyle;
    /**
     * frameContainer holds framedPhotoLayout, which carries the clip layers, with touchOverlay
     * added above it; both layers are screenWidth square.
     */
    FrameLayout frameContainer, framedPhotoLayout, touchOverlay;
    /**
     * One clip layer per slot, each built from that slot's vertices; the fourth layer exists only
     * in four-slot styles.
     */
    PolygonClipFrame frameLayerOne;
    TransparentPolygonClipFrame frameLayerTwo;
    TransparentVariablePolygonClipFrame frameLayerThree;
    QuadHexPolygonClipFrame frameLayerFour;
    /**
     * Matrix-scaled image views, one per slot, each placed inside its clip layer so the photo is
     * visible only within the slot polygon.
     */
    ImageView photoView1, photoView2, photoView3, photoView4;
    /**
     * frameBackground shows the style's frame artwork; frameImageView shows the overlay picked
     * from the thumbnail strip.
     */
    ImageView frameBackground, frameImageView;
    /**
     * Photos as decoded, never replaced by filter output, so Nomal can restore them; null means
     * the slot is still empty, and the overlay then opens the source dialog when the slot is
     * touched.
     */
    Bitmap photo1Bitmap, photo2Bitmap, photo3Bitmap, photo4Bitmap;
    /**
     * Display size in pixels read once in onCreate; every slot vertex is a fraction of screenWidth
     * alone, so the whole frame is screenWidth square.
     */
    int screenWidth, screenHeight;
    /**
     * Up to six vertices per slot. A point a style leaves at (0, 0) marks it unused, and that is
     * how the overlay picks the test: nonzero Extra2 means hexagon, nonzero Extra1 pentagon,
     * Corner4 at the origin triangle, otherwise quadrilateral.
     */
    Point frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4, frame1Extra1, frame1Extra2;
    Point frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4, frame2Extra1, frame2Extra2;
    Point frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4, frame3Extra1, frame3Extra2;
    Point frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4, frame4Extra1, frame4Extra2;
    /**
     * Reused for every overlay touch instead of allocating a Point per event.
     */
    Point touchPoint;
    /**
     * 3 or 4 as set by the frame style; every use of the fourth slot's layer and view is gated on
     * it being 4.
     */
    int photoSlotCount;
    int defaultStatus = 0;
    /**
     * 1-based slot that picks, filters and decoding act on; set by the tap handlers, the overlay
     * hit test and each slot's touch listener.
     */
    int selectedSlot = 1;
    /**
     * 0 paints the save-time loading text white and 1 black; no code in this class assigns it
     * after the initializer.
     */
    int textColorMode = 1;
    /**
     * Slide-in panels toggled by the button handlers below and closed by the back key.
     */
    ViewFlipper filterPanel, backgroundPanel, editPanel, sharePanel, addTextPanel, editTextPanel, trashPanel, chooseImagePanel;
    LayoutInflater layoutInflater;
    TextView loadingText;
    /**
     * Folder name under external storage for saved images, also used as the fixed file name when
     * saving for a share.
     */
    String saveFolderName;
    /**
     * Text attached as EXTRA_TEXT to every share intent.
     */
    String shareText;
    /**
     * Input for overlay text; its font and size update live, and BtnAddTextDoneClick renders its
     * contents into a bitmap.
     */
    EditText photoEditText;

    /**
     * Horizontal strip of background thumbnails; galleryItems is its backing list, filled by
     * ThumbnailLoadTask.
     */
    HorizontalListView galleryList;
    ResourceItemAdapter galleryAdapter;
    List<ResourceItem> galleryItems;

    /**
     * filterButton and grungeButton turn orange while their panel is open; shareOrEditButton flips
     * between Share and Back.
     */
    Button shareOrEditButton, filterButton, grungeButton;

    // Sizes used when decoding a picked image
    int targetWidth, targetHeight, sourceWidth, sourceHeight, sampleSize;
    /**
     * Result of the last decodeFittedBitmap call; onDestroy recycles it.
     */
    Bitmap decodedBitmap;
    boolean photoLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any of the findViewById calls below can return views.
        setContentView(R.layout.framecustom);
        saveFolderName = getString(R.string.nameSaveSdcard);
        shareText = getString(R.string.name_share_googlePlay);

        frameBackground = (ImageView) findViewById(R.id.imageviewFrame2);

        // Any exception in the setup below, including one from a missing view, lands in the catch
        // at the end, which shows a dialog whose only button ends the process.
        try {
            // initFolderViews runs first so the image loader is initialized before any grid image
            // can be requested.
            chooseImagePanel = (ViewFlipper) findViewById(R.id.main_vf_choose_image);
            // ---------------------------
            // Choose image view
            // ---------------------------
            initFolderViews();
            // ---------------------------

            activityContext = this;
            // get frame style
            frameStyle = ChooseTypeActivity.selectedFrame;
            // Width and height in pixels; onCreate reads them once, and every slot vertex below is
            // computed from screenWidth.
            Display display = ((WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();  // deprecated
            int height = display.getHeight();  // deprecated
            screenWidth = width;
            screenHeight = height;

            // define frame parameters
            ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(width, screenWidth);

            // mainFrame is the view captured when saving; it is forced to screenWidth square
            // further down.
            mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
            // Layers holding the clipped photos and the touch overlay
            framedPhotoLayout = new FrameLayout(activityContext);
            touchOverlay = new FrameLayout(activityContext);
            // Both layers are screenWidth by screenWidth, the square the slot coordinates are
            // computed in, so touch coordinates on the overlay line up with the polygons.
            framedPhotoLayout.setLayoutParams(frameParams);
            touchOverlay.setLayoutParams(frameParams);

            frameContainer = (FrameLayout) findViewById(R.id.framecustom_parent);

            // ScaleType.MATRIX makes each view draw its bitmap through the matrix given to
            // setImageMatrix, which is how the drag, zoom and rotate gestures move a photo.
            photoView1 = new ImageView(this);
            photoView1.setScaleType(ScaleType.MATRIX);
            photoView2 = new ImageView(this);
            photoView2.setScaleType(ScaleType.MATRIX);
            photoView3 = new ImageView(this);
            photoView3.setScaleType(ScaleType.MATRIX);
            photoView4 = new ImageView(this);
            photoView4.setScaleType(ScaleType.MATRIX);

            // set on touch for each image view
            photoView1.setOnTouchListener(new FirstPhotoTouchListener());
            // Each listener edits only its own slot's matrices; the fourth is attached only when
            // ChooseTypeActivity.photoCount is 4.
            photoView2.setOnTouchListener(new SecondPhotoTouchListener());
            photoView3.setOnTouchListener(new ThirdPhotoTouchListener());
            if (ChooseTypeActivity.photoCount == 4) {
                photoView4.setOnTouchListener(new FourthPhotoTouchListener());
            }

            // All corner points start at the origin until the frame style sets them
            frame1Corner1 = new Point(0.0, 0.0);
            frame2Corner1 = new Point(0.0, 0.0);
            frame3Corner1 = new Point(0.0, 0.0);
            frame4Corner1 = new Point(0.0, 0.0);

            frame1Corner2 = new Point(0.0, 0.0);
            frame2Corner2 = new Point(0.0, 0.0);
            frame3Corner2 = new Point(0.0, 0.0);
            frame4Corner2 = new Point(0.0, 0.0);

            frame1Corner3 = new Point(0.0, 0.0);
            frame2Corner3 = new Point(0.0, 0.0);
            frame3Corner3 = new Point(0.0, 0.0);
            frame4Corner3 = new Point(0.0, 0.0);

            frame1Corner4 = new Point(0.0, 0.0);
            frame2Corner4 = new Point(0.0, 0.0);
            frame3Corner4 = new Point(0.0, 0.0);
            frame4Corner4 = new Point(0.0, 0.0);

            frame1Extra1 = new Point(0.0, 0.0);
            frame2Extra1 = new Point(0.0, 0.0);
            frame3Extra1 = new Point(0.0, 0.0);
            frame4Extra1 = new Point(0.0, 0.0);

            frame1Extra2 = new Point(0.0, 0.0);
            frame2Extra2 = new Point(0.0, 0.0);
            frame3Extra2 = new Point(0.0, 0.0);
            frame4Extra2 = new Point(0.0, 0.0);
            touchPoint = new Point(0.0, 0.0);

            // Each case sets the artwork, photoSlotCount and every slot's vertices in pixels, then
            // builds that slot's clip layer. Shared edges reuse the same expressions so
            // neighbouring slots meet; in style 13 with screenWidth 1080, slot 1's Corner3 and the
            // shared corner of slots 2 to 4 are all (540, 540), and slot 1's Corner2 is 1080 * 1.9
            // / 5 = 410.4.
            switch (frameStyle) {
                case 13:
                    frameBackground.setBackgroundResource(R.drawable.frames13);
                    photoSlotCount = 4;
                    frame1Corner1.setLocation(0, 0);
                    frame1Corner2.setLocation(screenWidth * 1.9 / 5, 0);
                    frame1Corner3.setLocation(screenWidth / 2, screenWidth / 2);
                    // screenWidth * 3 / 5 is integer arithmetic, so 1080 gives 648 exactly, while
                    // the forms with 1.9 or 1.6 are computed in double; screenWidth / 2 also
                    // rounds down, 1081 giving 540.
                    frame1Corner4.setLocation(0.0, screenWidth * 3 / 5);
                    // Built with four vertices; frame1Extra1 and frame1Extra2 stay at (0, 0), so
                    // the overlay tests this slot as a quadrilateral.
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4);

                    frame2Corner1.setLocation(screenWidth * 1.9 / 5, 0);
                    frame2Corner2.setLocation(screenWidth, 0);
                    frame2Corner3.setLocation(screenWidth, screenWidth * 2 / 5);
                    frame2Corner4.setLocation(screenWidth / 2, screenWidth / 2);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4);

                    frame3Corner1.setLocation(screenWidth, screenWidth * 2 / 5);
                    frame3Corner2.setLocation(screenWidth, screenWidth);
                    frame3Corner3.setLocation(screenWidth * 4 / 6, screenWidth);
                    frame3Corner4.setLocation(screenWidth / 2, screenWidth / 2);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4);

                    frame4Corner1.setLocation(screenWidth / 2, screenWidth / 2);
                    frame4Corner2.setLocation(screenWidth * 4 / 6, screenWidth);
                    frame4Corner3.setLocation(0, screenWidth);
                    frame4Corner4.setLocation(0, screenWidth * 3 / 5);
                    frameLayerFour = new QuadHexPolygonClipFrame(activityContext, screenWidth, frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4);
                    break;
                // Style 14 puts edge vertices at 1 instead of 0; a point counts as unused only
                // when both x and y are 0, so these still take part in the tests.
                case 14:
                    photoSlotCount = 4;
                    frameBackground.setBackgroundResource(R.drawable.frames14);
                    frame1Corner1.setLocation(1, 1);
                    frame1Corner2.setLocation(screenWidth / 1.6, 1);
                    frame1Corner3.setLocation(screenWidth / 1.51, screenWidth / 2);
                    frame1Corner4.setLocation(1, screenWidth / 2.38);
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4);

                    frame2Corner1.setLocation(screenWidth / 1.6, 1);
                    frame2Corner2.setLocation(screenWidth, 1);
                    frame2Corner3.setLocation(screenWidth, screenWidth / 1.85);
                    frame2Corner4.setLocation(screenWidth / 1.51, screenWidth / 2);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4);

                    frame3Corner1.setLocation(screenWidth / 2.5, screenWidth / 2.05);
                    frame3Corner2.setLocation(screenWidth, screenWidth / 1.85);
                    frame3Corner3.setLocation(screenWidth, screenWidth);
                    frame3Corner4.setLocation(screenWidth / 3.3, screenWidth);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4);

                    frame4Corner1.setLocation(1.0, screenWidth / 2.38);
                    frame4Corner2.setLocation(screenWidth / 2.5, screenWidth / 2.05);
                    frame4Corner3.setLocation(screenWidth / 3.3, screenWidth);
                    frame4Corner4.setLocation(1.0, screenWidth);
                    frameLayerFour = new QuadHexPolygonClipFrame(activityContext, screenWidth, frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4);
                    break;
                // Three-slot style: frameLayerFour is never built, and the photoSlotCount == 4
                // checks below skip it.
                case 15:
                    photoSlotCount = 3;
                    frameBackground.setBackgroundResource(R.drawable.frames15);
                    frame1Corner1.setLocation(0, 0);
                    frame1Corner2.setLocation(screenWidth * 1.2 / 4, 0);
                    frame1Corner3.setLocation(screenWidth * 3 / 7, screenWidth);
                    frame1Corner4.setLocation(0.0, screenWidth);
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4);

                    frame2Corner1.setLocation(screenWidth * 1.2 / 4, 0);
                    frame2Corner2.setLocation(screenWidth, 0);
                    frame2Corner3.setLocation(screenWidth, screenWidth * 2.1 / 5);
                    frame2Corner4.setLocation(screenWidth * 1.1 / 3, screenWidth * 2.7 / 5);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4);

                    frame3Corner1.setLocation(screenWidth * 1.1 / 3, screenWidth * 2.7 / 5);
                    frame3Corner2.setLocation(screenWidth, screenWidth * 2.1 / 5);
                    frame3Corner3.setLocation(screenWidth, screenWidth);
                    frame3Corner4.setLocation(screenWidth * 2.2 / 5, screenWidth);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4);
                    break;
                // Style 16 gives every slot six vertices, so the overlay tests each one as a
                // hexagon.
                case 16:
                    photoSlotCount = 4;
                    frameBackground.setBackgroundResource(R.drawable.frame16);
                    frame1Corner1.setLocation(1.0, 1.0);
                    frame1Corner2.setLocation(screenWidth / 2, 1.0);
                    frame1Corner3.setLocation(screenWidth / 1.66, screenWidth / 4);
                    frame1Corner4.setLocation(screenWidth / 2, screenWidth / 2);
                    frame1Extra1.setLocation(screenWidth / 4, screenWidth / 2.7);
                    frame1Extra2.setLocation(1.0, screenWidth / 2);
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4, frame1Extra1, frame1Extra2);

                    frame2Corner1.setLocation(screenWidth / 2, 1.0);
                    frame2Corner2.setLocation(screenWidth, 1.0);
                    frame2Corner3.setLocation(screenWidth, screenWidth / 2);
                    frame2Corner4.setLocation(screenWidth / 1.28, screenWidth / 1.61);
                    frame2Extra1.setLocation(screenWidth / 2, screenWidth / 2);
                    frame2Extra2.setLocation(screenWidth / 1.66, screenWidth / 4);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4, frame2Extra1, frame2Extra2);

                    frame3Corner1.setLocation(screenWidth / 2, screenWidth / 2);
                    frame3Corner2.setLocation(screenWidth / 1.28, screenWidth / 1.61);
                    frame3Corner3.setLocation(screenWidth, screenWidth / 2);
                    frame3Corner4.setLocation(screenWidth, screenWidth);
                    frame3Extra1.setLocation(screenWidth / 2, screenWidth);
                    frame3Extra2.setLocation(screenWidth / 2.6, screenWidth / 1.4);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4, frame3Extra1, frame3Extra2);

                    frame4Corner1.setLocation(1.0, screenWidth / 2);
                    frame4Corner2.setLocation(screenWidth / 4, screenWidth / 2.7);
                    frame4Corner3.setLocation(screenWidth / 2, screenWidth / 2);
                    frame4Corner4.setLocation(screenWidth / 2.6, screenWidth / 1.4);
                    frame4Extra1.setLocation(screenWidth / 2, screenWidth);
                    frame4Extra2.setLocation(1.0, screenWidth);
                    frameLayerFour = new QuadHexPolygonClipFrame(activityContext, screenWidth, frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4, frame4Extra1, frame4Extra2);
                    break;
                // Slots 1 and 3 receive three vertices, so their Corner4 stays at (0, 0) and they
                // are tested as triangles; slot 2 is a quadrilateral.
                case 17:
                    frameBackground.setBackgroundResource(R.drawable.frame17);
                    photoSlotCount = 3;
                    // generate polygon frames based on selected frame
                    frame1Corner1.setLocation(0, 0);
                    frame1Corner2.setLocation(screenWidth, 0);
                    frame1Corner3.setLocation(2, screenWidth * 0.5 + 5);
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3);

                    frame2Corner1.setLocation(2, screenWidth * 0.5 + 5);
                    frame2Corner2.setLocation(screenWidth, 0);
                    frame2Corner3.setLocation(screenWidth, screenWidth * 0.5);
                    frame2Corner4.setLocation(1, screenWidth - 3);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4);

                    frame3Corner1.setLocation(0, screenWidth - 2);
                    frame3Corner2.setLocation(screenWidth, screenWidth * 0.5);
                    frame3Corner3.setLocation(screenWidth, screenWidth);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3);
                    break;
                // Four quadrilaterals; shared vertices repeat the same divisions, such as
                // screenWidth / 2.17 for slots 1 and 4 and screenWidth / 1.6 for slots 3 and 4.
                case 18:
                    frameBackground.setBackgroundResource(R.drawable.frame18);
                    photoSlotCount = 4;
                    // generate polygon frames based on selected frame
                    frame1Corner1.setLocation(1, 1);
                    frame1Corner2.setLocation(screenWidth / 2.5, 1);
                    frame1Corner3.setLocation(screenWidth / 2.17, screenWidth / 2.5);
                    frame1Corner4.setLocation(1, screenWidth / 2);
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4);

                    frame2Corner1.setLocation(screenWidth / 2.5, 1);
                    frame2Corner2.setLocation(screenWidth, 1);
                    frame2Corner3.setLocation(screenWidth, screenWidth / 2);
                    frame2Corner4.setLocation(screenWidth / 1.92, screenWidth / 1.66);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4);

                    frame3Corner1.setLocation(screenWidth / 1.9, screenWidth / 1.72);
                    frame3Corner2.setLocation(screenWidth, screenWidth / 2);
                    frame3Corner3.setLocation(screenWidth, screenWidth);
                    frame3Corner4.setLocation(screenWidth / 1.6, screenWidth);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4);

                    frame4Corner1.setLocation(1, screenWidth / 2);
                    frame4Corner2.setLocation(screenWidth / 2.17, screenWidth / 2.5);
                    frame4Corner3.setLocation(screenWidth / 1.6, screenWidth);
                    frame4Corner4.setLocation(0, screenWidth);
                    frameLayerFour = new QuadHexPolygonClipFrame(activityContext, screenWidth, frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4);
                    break;
                // Three triangles; for slot 2, Corner3 is set before Corner2, which does not
                // matter since only the field that holds each point is used.
                case 19:
                    photoSlotCount = 3;
                    frameBackground.setBackgroundResource(R.drawable.frame181);
                    // generate polygon frames based on selected frame
                    frame1Corner1.setLocation(1, 1);
                    frame1Corner2.setLocation(screenWidth, 4);
                    frame1Corner3.setLocation(5, screenWidth);
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3);

                    frame2Corner1.setLocation(screenWidth, 4);
                    frame2Corner3.setLocation(screenWidth / 2 - 5, screenWidth / 2 + 12);
                    frame2Corner2.setLocation(screenWidth - 9, screenWidth);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3);

                    frame3Corner1.setLocation(screenWidth / 2 - 5, screenWidth / 2 + 12);
                    frame3Corner2.setLocation(screenWidth - 9, screenWidth);
                    frame3Corner3.setLocation(7, screenWidth);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3);
                    break;
                // Slots 1 and 3 have five vertices and are tested as pentagons; slots 2 and 4 are
                // quadrilaterals.
                case 20:
                    photoSlotCount = 4;
                    frameBackground.setBackgroundResource(R.drawable.frame182);
                    frame1Corner1.setLocation(1, 1);
                    frame1Corner2.setLocation(screenWidth / 2.38, 1);
                    frame1Corner3.setLocation(screenWidth / 1.66, screenWidth / 3.03);
                    frame1Corner4.setLocation(screenWidth / 2.63, screenWidth / 1.51);
                    frame1Extra1.setLocation(1, screenWidth / 1.51);
                    // Slot 1 of style 20 sets Extra1 but not Extra2, so the hit test uses the
                    // five-vertex check (isPointInPentagon).
                    frameLayerOne = new PolygonClipFrame(activityContext, screenWidth, frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4, frame1Extra1);

                    frame2Corner1.setLocation(screenWidth / 2.38, 1);
                    frame2Corner2.setLocation(screenWidth, 1);
                    frame2Corner3.setLocation(screenWidth, screenWidth / 3.03);
                    frame2Corner4.setLocation(screenWidth / 1.66, screenWidth / 3.03);
                    frameLayerTwo = new TransparentPolygonClipFrame(activityContext, screenWidth, frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4);

                    frame3Corner1.setLocation(screenWidth / 1.66, screenWidth / 3.03);
                    frame3Corner2.setLocation(screenWidth, screenWidth / 3.03);
                    frame3Corner3.setLocation(screenWidth, screenWidth);
                    frame3Corner4.setLocation(screenWidth / 1.66, screenWidth);
                    frame3Extra1.setLocation(screenWidth / 2.63, screenWidth / 1.51);
                    frameLayerThree = new TransparentVariablePolygonClipFrame(activityContext, screenWidth, frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4, frame3Extra1);

                    frame4Corner1.setLocation(1, screenWidth / 1.51);
                    frame4Corner2.setLocation(screenWidth / 2.63, screenWidth / 1.51);
                    frame4Corner3.setLocation(screenWidth / 1.67, screenWidth);
                    frame4Corner4.setLocation(1, screenWidth);
                    frameLayerFour = new QuadHexPolygonClipFrame(activityContext, screenWidth, frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4);
                    break;

                default:
                    break;
            }

            // setLayerType appeared in Honeycomb; above that level the clip layers render in
            // software layers, the fourth only when it exists.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // Draw the clipping frames in software layers
                frameLayerOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                frameLayerTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                frameLayerThree.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                if (photoSlotCount == 4)
                    frameLayerFour.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // ViewGroups skip their own onDraw by default; clearing willNotDraw lets the clip
            // layers draw.
            frameLayerOne.setWillNotDraw(false);
            frameLayerTwo.setWillNotDraw(false);
            frameLayerThree.setWillNotDraw(false);
            // Add the views to the layers
            frameLayerOne.addView(photoView1);
            frameLayerTwo.addView(photoView2);
            frameLayerThree.addView(photoView3);
            // Added in slot order, so slot 4's layer ends up on top and is offered touches first;
            // enableOnlyView decides which photo view actually answers.
            framedPhotoLayout.addView(frameLayerOne);
            framedPhotoLayout.addView(frameLayerTwo);
            framedPhotoLayout.addView(frameLayerThree);
            if (photoSlotCount == 4) {
                frameLayerFour.setWillNotDraw(false);
                frameLayerFour.addView(photoView4);
                framedPhotoLayout.addView(frameLayerFour);
            }

            // touchOverlay is added after the photo layers, so it sits on top and sees every touch
            // before them.
            frameContainer.addView(framedPhotoLayout);
            // add blank frame for touch controls
            frameContainer.addView(touchOverlay);
            // The overlay never consumes a touch (it returns false), so after it enables the hit
            // slot the same press falls through to the layers below. A disabled view's
            // OnTouchListener is not called, so only the enabled slot's listener receives the
            // gesture.
            touchOverlay.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // --------------------------------------------------------
                    // -------------- CHECK TOUCH ON PHOTO SLOTS --------------
                    // --------------------------------------------------------
                    touchPoint.setLocation(event.getX(), event.getY());
                    // Every slot starts disabled, so a touch outside all polygons leaves no photo
                    // movable.
                    disablePhotoViews();
                    // The four slot checks are separate ifs rather than one else chain, so a point
                    // on a shared edge can match two slots; each match calls enableOnlyView and
                    // the later slot wins. Exceptions from the tests are swallowed.
                    try {
                        // The test is chosen from which vertices are set. An empty slot (null
                        // bitmap) also stores itself in selectedSlot and opens the source dialog;
                        // a filled one is only enabled for dragging.
                        if (frame1Extra2.getX() != 0 && frame1Extra2.getY() != 0) {
                            if (Geometry.isPointInHexagon(frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4, frame1Extra1, frame1Extra2, touchPoint)) {
                                enableOnlyView(photoView1);
                                if (photo1Bitmap == null) {
                                    selectedSlot = 1;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (frame1Extra1.getX() != 0 && frame1Extra1.getY() != 0) {
                            if (Geometry.isPointInPentagon(frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4, frame1Extra1, touchPoint)) {
                                enableOnlyView(photoView1);
                                if (photo1Bitmap == null) {
                                    selectedSlot = 1;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (frame1Corner4.getX() == 0 && frame1Corner4.getY() == 0) {
                            if (Geometry.isPointInTriangle(frame1Corner1, frame1Corner2, frame1Corner3, touchPoint)) {
                                enableOnlyView(photoView1);
                                if (photo1Bitmap == null) {
                                    selectedSlot = 1;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (Geometry.isPointInQuadrilateral(frame1Corner1, frame1Corner2, frame1Corner3, frame1Corner4, touchPoint)) {
                            enableOnlyView(photoView1);
                            if (photo1Bitmap == null) {
                                selectedSlot = 1;
                                showImageSourceDialog();
                            }
                        }
                        // --------------------------------------------------------------------------------------------
                        if (frame2Extra2.getX() != 0 && frame2Extra2.getY() != 0) {
                            if (Geometry.isPointInHexagon(frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4, frame2Extra1, frame2Extra2, touchPoint)) {
                                enableOnlyView(photoView2);
                                if (photo2Bitmap == null) {
                                    selectedSlot = 2;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (frame2Extra1.getX() != 0 && frame2Extra1.getY() != 0) {
                            if (Geometry.isPointInPentagon(frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4, frame2Extra1, touchPoint)) {
                                enableOnlyView(photoView2);
                                if (photo2Bitmap == null) {
                                    selectedSlot = 2;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (frame2Corner4.getX() == 0 && frame2Corner4.getY() == 0) {
                            if (Geometry.isPointInTriangle(frame2Corner1, frame2Corner2, frame2Corner3, touchPoint)) {
                                enableOnlyView(photoView2);
                                if (photo2Bitmap == null) {
                                    selectedSlot = 2;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (Geometry.isPointInQuadrilateral(frame2Corner1, frame2Corner2, frame2Corner3, frame2Corner4, touchPoint)) {
                            enableOnlyView(photoView2);
                            if (photo2Bitmap == null) {
                                selectedSlot = 2;
                                showImageSourceDialog();
                            }
                        }
                        // --------------------------------------------------------------------------------------------
                        if (frame3Extra2.getX() != 0 && frame3Extra2.getY() != 0) {
                            if (Geometry.isPointInHexagon(frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4, frame3Extra1, frame3Extra2, touchPoint)) {
                                enableOnlyView(photoView3);
                                if (photo3Bitmap == null) {
                                    selectedSlot = 3;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (frame3Extra1.getX() != 0 && frame3Extra1.getY() != 0) {
                            if (Geometry.isPointInPentagon(frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4, frame3Extra1, touchPoint)) {
                                enableOnlyView(photoView3);
                                if (photo3Bitmap == null) {
                                    selectedSlot = 3;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (frame3Corner4.getX() == 0 && frame3Corner4.getY() == 0) {
                            if (Geometry.isPointInTriangle(frame3Corner1, frame3Corner2, frame3Corner3, touchPoint)) {
                                enableOnlyView(photoView3);
                                if (photo3Bitmap == null) {
                                    selectedSlot = 3;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (Geometry.isPointInQuadrilateral(frame3Corner1, frame3Corner2, frame3Corner3, frame3Corner4, touchPoint)) {
                            enableOnlyView(photoView3);
                            if (photo3Bitmap == null) {
                                selectedSlot = 3;
                                showImageSourceDialog();
                            }
                        }
                        // --------------------------------------------------------------------------------------------
                        if (frame4Extra2.getX() != 0 && frame4Extra2.getY() != 0) {
                            if (Geometry.isPointInHexagon(frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4, frame4Extra1, frame4Extra2, touchPoint)) {
                                enableOnlyView(photoView4);
                                if (photo4Bitmap == null) {
                                    selectedSlot = 4;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (frame4Extra1.getX() != 0 && frame4Extra1.getY() != 0) {
                            if (Geometry.isPointInPentagon(frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4, frame4Extra1, touchPoint)) {
                                enableOnlyView(photoView4);
                                if (photo4Bitmap == null) {
                                    selectedSlot = 4;
                                    showImageSourceDialog();
                                }
                            }
                        } else if (photoSlotCount == 4) {
                            if (frame4Corner4.getX() == 0 && frame4Corner4.getY() == 0) {
                                if (Geometry.isPointInTriangle(frame4Corner1, frame4Corner2, frame4Corner3, touchPoint)) {
                                    enableOnlyView(photoView4);
                                    if (photo4Bitmap == null) {
                                        selectedSlot = 4;
                                        showImageSourceDialog();
                                    }
                                }
                            } else if (Geometry.isPointInQuadrilateral(frame4Corner1, frame4Corner2, frame4Corner3, frame4Corner4, touchPoint)) {
                                enableOnlyView(photoView4);
                                if (photo4Bitmap == null) {
                                    selectedSlot = 4;
                                    showImageSourceDialog();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            });

            // Add frame graphic overlay
            // -------------------------
            frameImageView = (ImageView) findViewById(R.id.imageviewFrame);
            filterPanel = (ViewFlipper) findViewById(R.id.viewFFilter);
            backgroundPanel = (ViewFlipper) findViewById(R.id.viewFBackground);
            editPanel = (ViewFlipper) findViewById(R.id.viewFEdit);
            sharePanel = (ViewFlipper) findViewById(R.id.viewFShare);
            addTextPanel = (ViewFlipper) findViewById(R.id.viewFAddText);
            editTextPanel = (ViewFlipper) findViewById(R.id.viewFEditText);
            trashPanel = (ViewFlipper) findViewById(R.id.viewFTrash);

            // Adview
            if (height <= 480) {
                // Banner placement depends on the display height read earlier: 480 px or less uses
                // adViewArea2, taller screens adViewArea1.
                LinearLayout layoutAdView = (LinearLayout) findViewById(R.id.adViewArea2);
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.ADMOBID));
                layoutAdView.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
                adView.loadAd(adRequest);
                layoutAdView.setGravity(Gravity.CENTER);
                layoutAdView.bringToFront();
            } else {
                LinearLayout layoutAdView = (LinearLayout) findViewById(R.id.adViewArea1);
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.ADMOBID));
                layoutAdView.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
                adView.loadAd(adRequest);
                layoutAdView.setGravity(Gravity.CENTER);
                layoutAdView.bringToFront();
            }

            // Adview
            LinearLayout layoutAdView3 = (LinearLayout) findViewById(R.id.adViewArea3);
            // A third banner goes into adViewArea3 whatever the screen height.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.ADMOBID));

            layoutAdView3.addView(adView);
            AdRequest adRequest3 = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
            adView.loadAd(adRequest3);
            layoutAdView3.setGravity(Gravity.CENTER);
            layoutAdView3.bringToFront();

            photoEditText = (EditText) findViewById(R.id.photo_edittext);

            // Offscreen TextView used only as a renderer: BtnAddTextDoneClick measures, lays out
            // and draws it into textBitmap, and it is never added to a parent.
            textPreview = new TextView(activityContext);
            // add drag and drop for text follow below

            dragLayer = (DragLayer) findViewById(R.id.drag_layer);
            // DragController and DragLayer are linked both ways here; startTextDrag needs both.
            dragController = new DragController(this);
            dragLayer.setDragController(dragController);
            dragController.setDragLayer(dragLayer);

            // textImageView shows the rendered text bitmap inside the drag layer and is the view
            // the activity's onTouch drags.
            textImageView = new ImageView(this);
            dragLayer.addView(textImageView);

            shareOrEditButton = (Button) findViewById(R.id.btn_ShareOrEdit);
            filterButton = (Button) findViewById(R.id.btnFilter);
            grungeButton = (Button) findViewById(R.id.btnGrunge);
            // mainFrame, the view written to file on save, is sized screenWidth square to match
            // the slot geometry.
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            mainFrame.setLayoutParams(layoutParams);

            // chuyển đổi trong suốt
            frameImageView.setAlpha(100);

            // add thumbnail list
            // ------------------
            galleryList = (HorizontalListView) findViewById(R.id.list_gallery);
            // Empty until ThumbnailLoadTask fills it after onCreate returns.
            galleryItems = new ArrayList<ResourceItem>();
            galleryAdapter = new ResourceItemAdapter(this, galleryItems);
            galleryList.setAdapter(galleryAdapter);
            galleryList.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 restores the style's normal frame artwork and position 1 its
                    // alternate b-prefixed artwork, both on frameBackground; any other position
                    // shows backgroundIds at the same index in frameImageView. thumbnailIds holds
                    // the small version of each backgroundIds entry in the same order, so a strip
                    // position maps straight to its full image.
                    switch (position) {
                        case 0:
                            switch (frameStyle) {
                                case 13:
                                    frameBackground.setBackgroundResource(R.drawable.frames13);
                                    break;
                                case 14:
                                    frameBackground.setBackgroundResource(R.drawable.frames14);
                                    break;
                                case 15:
                                    frameBackground.setBackgroundResource(R.drawable.frames15);
                                    break;
                                case 16:
                                    frameBackground.setBackgroundResource(R.drawable.frame16);
                                    break;
                                case 17:
                                    frameBackground.setBackgroundResource(R.drawable.frame17);
                                    break;
                                case 18:
                                    frameBackground.setBackgroundResource(R.drawable.frame18);
                                    break;

                                case 19:
                                    frameBackground.setBackgroundResource(R.drawable.frame181);
                                    break;

                                case 20:
                                    frameBackground.setBackgroundResource(R.drawable.frame182);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            switch (frameStyle) {
                                case 13:
                                    frameBackground.setBackgroundResource(R.drawable.bframes13);
                                    break;
                                case 14:
                                    frameBackground.setBackgroundResource(R.drawable.bframes14);
                                    break;
                                case 15:
                                    frameBackground.setBackgroundResource(R.drawable.bframes15);
                                    break;
                                case 16:
                                    frameBackground.setBackgroundResource(R.drawable.bframe16);
                                    break;
                                case 17:
                                    frameBackground.setBackgroundResource(R.drawable.bframe17);
                                    break;
                                case 18:
                                    frameBackground.setBackgroundResource(R.drawable.bframe18);
                                    break;
                                case 19:
                                    frameBackground.setBackgroundResource(R.drawable.bframe181);
                                    break;
                                case 20:
                                    frameBackground.setBackgroundResource(R.drawable.bframe182);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            frameImageView.setImageResource(backgroundIds[position]);
                            break;
                    }
                }
            });

            // ---------------
            // Set layoutInflater
            layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Load the image filter menu
            View filterView = layoutInflater.inflate(R.layout.view_filter, null);
            // The filter and add-text menus are inflated once and kept in their ViewFlippers,
            // hidden until toggled.
            filterPanel.addView(filterView);

            // load the add text menu
            View addTextView = layoutInflater.inflate(R.layout.layoutview_addtext, null);
            addTextPanel.addView(addTextView);

            // Fills the thumbnail list and notifies the adapter in onPostExecute, on the UI thread.
            try {
                ThumbnailLoadTask load = new ThumbnailLoadTask();
                load.execute();
            } catch (Exception e) {
            }

            loadingText = (TextView) findViewById(R.id.main_textview_art);
            final SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar1);
            // Progress 0 to 50 becomes the input's text size in sp, and the same value is kept in
            // textSize so the rendered text image uses it too.
            seekBar.setMax(50);
            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    photoEditText.setTextSize(progress);
                    textSize = progress;
                }
            });

        } catch (Exception e) {
            // Setup failure handler: a non-cancelable dialog whose only button calls
            // System.exit(0).
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error Application");
            builder.setMessage("Please try again!");
            builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    System.exit(0);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        try {// admob full screen
            // The interstitial is set up even if the main setup failed; its own errors are only
            // printed.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.ADMOBIDFULL));
            // The listener only flips adLoaded; SaveImageTask reads it to decide whether to show
            // the ad.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    adLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adLoaded = false;
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps between the share panel and the edit panel so only one shows, and sets the button
     * label to the action the next tap performs.
     */
    public void SaveShareOnclick(View v) {
        if (sharePanel.getVisibility() == View.GONE) {
            sharePanel.setVisibility(View.VISIBLE);
            sharePanel.startAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_in_bottom));
            editPanel.setVisibility(View.GONE);
            shareOrEditButton.setText("Back");
            // toggle actions
        } else {
            sharePanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            editPanel.startAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_in_bottom));
            shareOrEditButton.setText("Share");
        }
    }

    /**
     * Leaves only the given photo view enabled; since the overlay lets the touch through, this
     * picks which slot's gesture listener runs.
     */
    private void enableOnlyView(ImageView view) {
        photoView1.setEnabled(false);
        photoView2.setEnabled(false);
        photoView3.setEnabled(false);
        photoView4.setEnabled(false);
        view.setEnabled(true);
    }

    /**
     * Called at the start of every overlay touch, before the hit tests.
     */
    private void disablePhotoViews() {
        photoView1.setEnabled(false);
        photoView2.setEnabled(false);
        photoView3.setEnabled(false);
        photoView4.setEnabled(false);
    }

    /**
     * Opens the background panel, closes the filter panel and marks the Grunge button orange; a
     * second tap closes the panel and turns the button white.
     */
    public void GrungeOnclick(View v) {
        if (backgroundPanel.getVisibility() == View.GONE) {
            backgroundPanel.setVisibility(View.VISIBLE);
            backgroundPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
            filterPanel.setVisibility(View.GONE);
            grungeButton.setTextColor(Color.parseColor("#FFA500"));
            filterButton.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            backgroundPanel.setVisibility(View.GONE);
            backgroundPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
            grungeButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Mirror of GrungeOnclick for the filter panel, closing the background panel when it opens.
     */
    public void filterOnclick(View v) {
        if (filterPanel.getVisibility() == View.GONE) {
            filterPanel.setVisibility(View.VISIBLE);
            filterPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
            backgroundPanel.setVisibility(View.GONE);
            filterButton.setTextColor(Color.parseColor("#FFA500"));
            grungeButton.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            filterPanel.setVisibility(View.GONE);
            filterPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
            filterButton.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    // ---------------------
    // Background images
    // ---------------------

    // Images
    Integer[] backgroundIds = {R.drawable.border, R.drawable.ic_frame_black, R.drawable.bg0, R.drawable.bg40,
            R.drawable.bg21, R.drawable.bg26, R.drawable.bg22, R.drawable.bg23, R.drawable.bg27, R.drawable.bg56,
            R.drawable.bg57, R.drawable.bg58, R.drawable.bg59, R.drawable.bg60, R.drawable.bg61, R.drawable.bg63,
            R.drawable.bg64, R.drawable.bg65, R.drawable.bg66, R.drawable.bg68, R.drawable.bg69, R.drawable.bg70,
            R.drawable.bg71, R.drawable.bg72, R.drawable.bg73, R.drawable.bg74, R.drawable.bg75, R.drawable.bg76,
            R.drawable.bg77, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg28,
            R.drawable.bg29, R.drawable.bg31, R.drawable.bg5, R.drawable.bg10, R.drawable.bg14, R.drawable.bg18,
            R.drawable.bg41, R.drawable.bg42, R.drawable.bg44, R.drawable.bg45, R.drawable.bg46, R.drawable.bg47,
            R.drawable.bg48, R.drawable.bg49, R.drawable.bg50, R.drawable.bg51, R.drawable.bg52, R.drawable.bg53,
            R.drawable.bg54, R.drawable.bg100, R.drawable.bg101, R.drawable.bg102, R.drawable.bg103, R.drawable.bg104,
            R.drawable.bg79, R.drawable.bg80, R.drawable.bg81, R.drawable.bg82, R.drawable.bg83, R.drawable.bg85,
            R.drawable.bg86, R.drawable.bg87, R.drawable.bg88, R.drawable.bg89, R.drawable.bg90, R.drawable.bg91,
            R.drawable.bg92, R.drawable.bg93, R.drawable.bg94, R.drawable.bg95, R.drawable.bg96, R.drawable.bg97,
            R.drawable.bg98, R.drawable.bg105, R.drawable.bg106, R.drawable.bg107, R.drawable.bg108, R.drawable.bg109,
            R.drawable.bg110, R.drawable.bg111, R.drawable.bg112, R.drawable.bg113, R.drawable.bg114, R.drawable.bg115};

    // thumbnail images for background
    Integer[] thumbnailIds = {R.drawable.border, R.drawable.ic_frame_black, R.drawable.mbg0, R.drawable.mbg40, R.drawable.mbg21, R.drawable.mbg26,
            R.drawable.mbg22, R.drawable.mbg23, R.drawable.mbg27, R.drawable.mbg56, R.drawable.mbg57, R.drawable.mbg58, R.drawable.mbg59, R.drawable.mbg60,
            R.drawable.mbg61, R.drawable.mbg63, R.drawable.mbg64, R.drawable.mbg65, R.drawable.mbg66, R.drawable.mbg68, R.drawable.mbg69, R.drawable.mbg70,
            R.drawable.mbg71, R.drawable.mbg72, R.drawable.mbg73, R.drawable.mbg74, R.drawable.mbg75, R.drawable.mbg76, R.drawable.mbg77, R.drawable.mbg6,
            R.drawable.mbg7, R.drawable.mbg8, R.drawable.mbg9, R.drawable.mbg28, R.drawable.mbg29, R.drawable.mbg31, R.drawable.mbg5, R.drawable.mbg10,
            R.drawable.mbg14, R.drawable.mbg18, R.drawable.mbg41, R.drawable.mbg42, R.drawable.mbg44, R.drawable.mbg45, R.drawable.mbg46, R.drawable.mbg47,
            R.drawable.mbg48, R.drawable.mbg49, R.drawable.mbg50, R.drawable.mbg51, R.drawable.mbg52, R.drawable.mbg53, R.drawable.mbg54, R.drawable.mbg100,
            R.drawable.mbg101, R.drawable.mbg102, R.drawable.mbg103, R.drawable.mbg104, R.drawable.mbg79, R.drawable.mbg80, R.drawable.mbg81,
            R.drawable.mbg82, R.drawable.mbg83, R.drawable.mbg85, R.drawable.mbg86, R.drawable.mbg87, R.drawable.mbg88, R.drawable.mbg89, R.drawable.mbg90,
            R.drawable.mbg91, R.drawable.mbg92, R.drawable.mbg93, R.drawable.mbg94, R.drawable.mbg95, R.drawable.mbg96, R.drawable.mbg97, R.drawable.mbg98,
            R.drawable.mbg105, R.drawable.mbg106, R.drawable.mbg107, R.drawable.mbg108, R.drawable.mbg109, R.drawable.mbg110, R.drawable.mbg111,
            R.drawable.mbg112, R.drawable.mbg113, R.drawable.mbg114, R.drawable.mbg115};

    /**
     * Replaces the gallery contents with one item per resource id; an empty array leaves the
     * gallery empty. It changes the adapter's list, so it runs on the UI thread and the adapter is
     * notified afterwards.
     */
    public void loadThumbnailItems(Integer[] thumbnails) {
        try {
            // Clearing first makes repeated calls replace the strip's contents rather than append
            // to them.
            galleryItems.clear();
            for (int i = 0; i < thumbnails.length; i++) {
                ResourceItem nextItem = new ResourceItem(thumbnails[i]);
                galleryItems.add(nextItem);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Camera output file set by launchCamera and read when request 0 returns; every capture writes
     * the same path, replacing the previous picture.
     */
    File captureFile = null;

    /**
     * Layout click handlers: each vibrates, records which slot the next image goes into, then asks
     * for a source.
     */
    public void imageview1Onclick(View v) {
        ImageUtils.vibrate(activityContext);
        selectedSlot = 1;
        showImageSourceDialog();
    }

    public void imageview2Onclick(View v) {
        ImageUtils.vibrate(activityContext);
        selectedSlot = 2;
        showImageSourceDialog();
    }

    public void imageview3Onclick(View v) {
        ImageUtils.vibrate(activityContext);
        selectedSlot = 3;
        showImageSourceDialog();
    }

    public void imageview4Onclick(View v) {
        ImageUtils.vibrate(activityContext);
        selectedSlot = 4;
        showImageSourceDialog();
    }

    public void imageview5Onclick(View v) {
        ImageUtils.vibrate(activityContext);
        selectedSlot = 5;
        showImageSourceDialog();
    }

    // Choose image dialog
    ChangeImageDialog imageSourceDialog;

    /**
     * Builds a new dialog on every call. Both choices act on whatever selectedSlot holds when the
     * image arrives, so callers set it first.
     */
    public void showImageSourceDialog() {
        try {
            imageSourceDialog = new ChangeImageDialog(this, new ChangeImageListener() {

                @Override
                public void onTakePhoto() {
                    launchCamera();
                }

                @Override
                public void onChoosePhoto() {
                    showFolderPanel();
                }
            });
            imageSourceDialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at temp/image.jpg on external storage, so the
     * full-size picture is written there instead of being returned in the Intent; mkdirs creates
     * the folder on first use. Request code 0 routes the result to the camera case of
     * onActivityResult.
     */
    private void launchCamera() {
        try {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/temp/");
            file.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureFile = new File(file.toString() + "/" + "image.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            startActivityForResult(intent, 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Request 0 is the camera; request 1 resolves a picked content Uri to a file path. Either
        // way the image goes into selectedSlot through loadPhotoIntoSlot.
        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == RESULT_OK) {
                        // Only a file that exists is decoded; a canceled capture returns a result
                        // other than RESULT_OK and loads nothing.
                        if (captureFile.exists()) {
                            loadPhotoIntoSlot(captureFile.getPath());
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case 1:
                if (imageReturnedIntent != null && resultCode == RESULT_OK) {
                    try {
                        // Closes the picker activity started with request code 1 if it is still
                        // running.
                        finishActivity(1);
                        Uri selectedImage = imageReturnedIntent.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Reads the DATA column to turn the content Uri into a filesystem path,
                        // since loadPhotoIntoSlot decodes from a path.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        // An empty cursor loads nothing.
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            loadPhotoIntoSlot(cursor.getString(columnIndex));
                        }
                        cursor.close();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Log.d("Status:", "Photopicker canceled");
                    } catch (Exception e) {
                        e.toString();
                    }
                }
                break;
        }
    }

    // Show the folder list for choosing an image
    private void showFolderPanel() {
        // Folders are scanned only while the list is empty, so the first opening walks both
        // storage roots and later openings reuse the result.
        chooseImagePanel.setVisibility(View.VISIBLE);
        if (folderItems.size() == 0) {
            scanFolderForImages(externalStorageDir);
            scanFolderForImages(secondaryStorageDir);
        }
        folderList.setVisibility(View.VISIBLE);
    }

    /**
     * Grid adapter for one folder's images. Cells come from the activity's gridPaths list, which
     * loadFolderImages fills before creating the adapter, and each picture is loaded
     * asynchronously by imageLoader.
     */
    public class ImageGridAdapter extends BaseAdapter {

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                checkedStates.put((Integer) button.getTag(), isChecked);
            }
        };
        Context context;
        LayoutInflater inflater;
        SparseBooleanArray checkedStates;
        ArrayList<String> paths = new ArrayList<String>();

        public ImageGridAdapter(Context ctx, ArrayList<String> pathList) {
            context = ctx;
            inflater = LayoutInflater.from(context);
            checkedStates = new SparseBooleanArray();
            paths = pathList;
        }

        @Override
        public int getCount() {
            return gridPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the grid offers one; only the picture changes, and
         * displayOptions shows a stub until the real image arrives.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_gridview_choose_image, null);

            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            try {

                imageLoader.displayImage("file://" + gridPaths.get(position), imageView, displayOptions,
                        new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                // put animation for image
                                Animation anim = AnimationUtils.loadAnimation(Main2PhotoArtActivity.this,
                                        R.anim.fade_in);
                                imageView.setAnimation(anim);
                                anim.start();
                            }
                        });
            } catch (Exception ex) {
                ex.toString();
            }
            return convertView;
        }
    }

    /**
     * Absolute image paths of the open folder, newest first, read in loadFolderImages; the adapter
     * and the grid click both index it by position.
     */
    private ArrayList<String> gridPaths;// grid

    /**
     * Stub and empty-URI placeholders plus memory and disk caching, built in loadFolderImages.
     */
    private DisplayImageOptions displayOptions;

    private ImageGridAdapter gridAdapter;

    /**
     * Decodes the file at path into the selected slot at a size near that slot's view, then shows
     * it with a fresh identity matrix. Views that are not yet laid out report 0; if both targets
     * are 0 the image is decoded at full size.
     */
    private void loadPhotoIntoSlot(String path) {
        try {
            switch (selectedSlot) {
                case 1:
                    targetWidth = photoView1.getWidth();
                    targetHeight = photoView1.getHeight();
                    break;
                case 2:
                    targetWidth = photoView2.getWidth();
                    targetHeight = photoView2.getHeight();
                    break;
                case 3:
                    targetWidth = photoView3.getWidth();
                    targetHeight = photoView3.getHeight();
                    break;
                case 4:
                    targetWidth = photoView4.getWidth();
                    targetHeight = photoView4.getHeight();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {

        }
        try {
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();

            // The first pass reads only the dimensions, without allocating pixels.
            bmpOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmpOptions);
            sourceWidth = bmpOptions.outWidth;
            sourceHeight = bmpOptions.outHeight;

            sampleSize = 1;

            // The sample size is the smaller of the width and height ratios, so the decoded image
            // still covers the view on both axes. A 4000 x 3000 file for a 1080 x 1080 view gives
            // min(3, 2) = 2, a 2000 x 1500 bitmap. A file smaller than the view gives 0, which the
            // decoder treats like 1.
            if (targetWidth > 0 || targetHeight > 0)
                sampleSize = Math.min(sourceWidth / targetWidth, sourceHeight / targetHeight);

            bmpOptions.inJustDecodeBounds = false;
            bmpOptions.inSampleSize = sampleSize;
            // inPurgeable lets older systems discard the pixel memory under pressure and decode it
            // again when needed.
            bmpOptions.inPurgeable = true;
            photoLoaded = true;
            switch (selectedSlot) {
                case 1:
                    photo1Bitmap = BitmapFactory.decodeFile(path, bmpOptions);
                    if (photo1Bitmap != null) {
                        photoView1.setImageBitmap(photo1Bitmap);
                        // The slot's touch listener reads photo1Matrix on every event, so
                        // replacing the field here clears any earlier pan, zoom or rotation for
                        // the new photo.
                        photo1Matrix = new Matrix();
                        photoView1.setImageMatrix(photo1Matrix);
                    }
                    break;
                case 2:
                    photo2Bitmap = BitmapFactory.decodeFile(path, bmpOptions);
                    if (photo2Bitmap != null) {
                        photoView2.setImageBitmap(photo2Bitmap);
                        photo2Matrix = new Matrix();
                        photoView2.setImageMatrix(photo2Matrix);
                    }
                    break;
                case 3:
                    photo3Bitmap = BitmapFactory.decodeFile(path, bmpOptions);
                    if (photo3Bitmap != null) {
                        photoView3.setImageBitmap(photo3Bitmap);
                        photo3Matrix = new Matrix();
                        photoView3.setImageMatrix(photo3Matrix);
                    }
                    break;
                case 4:
                    photo4Bitmap = BitmapFactory.decodeFile(path, bmpOptions);
                    if (photo4Bitmap != null) {
                        photoView4.setImageBitmap(photo4Bitmap);
                        photo4Matrix = new Matrix();
                        photoView4.setImageMatrix(photo4Matrix);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e2) {

        }
    }

    // ---------------------
    // Bitmap variables
    // ---------------------
    private Bitmap decodeFittedBitmap(String path, int slot) {
        // Same two-pass decode as loadPhotoIntoSlot, used by the folder grid; the target slot
        // comes from selectedSlot, and the bitmap is returned through the decodedBitmap field.
        try {

            // Before layout the views have width 0, so the whole screen size is used as the target
            // instead.
            if (photoView1.getWidth() == 0) {// no initialize view
                targetWidth = screenWidth;
                targetHeight = screenHeight;
            } else {// has initialize view
                switch (selectedSlot) {
                    case 1:
                        photo1Matrix = new Matrix();
                        photoView1.setImageMatrix(photo1Matrix);
                        targetWidth = photoView1.getWidth();
                        targetHeight = photoView1.getHeight();
                        break;
                    case 2:
                        photo2Matrix = new Matrix();
                        photoView2.setImageMatrix(photo2Matrix);
                        targetWidth = photoView2.getWidth();
                        targetHeight = photoView2.getHeight();
                        break;
                    case 3:
                        photo3Matrix = new Matrix();
                        photoView3.setImageMatrix(photo3Matrix);
                        targetWidth = photoView3.getWidth();
                        targetHeight = photoView3.getHeight();
                        break;
                    case 4:
                        photo4Matrix = new Matrix();
                        photoView4.setImageMatrix(photo4Matrix);
                        targetWidth = photoView4.getWidth();
                        targetHeight = photoView4.getHeight();
                        break;
                    default:
                        break;
                }
            }

            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            bmpOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmpOptions);
            sourceWidth = bmpOptions.outWidth;
            sourceHeight = bmpOptions.outHeight;

            sampleSize = 1;
            if (targetWidth > 0 || targetHeight > 0)
                sampleSize = Math.min(sourceWidth / targetWidth, sourceHeight / targetHeight);

            bmpOptions.inJustDecodeBounds = false;
            bmpOptions.inSampleSize = sampleSize;
            decodedBitmap = BitmapFactory.decodeFile(path, bmpOptions);
        } catch (Exception e) {
        }
        return decodedBitmap;
    }

    // ---------------------------------------------
    // Touch event variables, handlers, and functions
    // ---------------------------------------------
    // These matrices will be used to move and zoom image
    Matrix photo1Matrix = new Matrix();
    /**
     * For each slot, the live matrix is what the view draws, and the saved matrix snapshots it
     * when a gesture or its zoom phase begins, so every move is computed from that snapshot
     * instead of accumulating.
     */
    Matrix photo2Matrix = new Matrix();
    Matrix photo3Matrix = new Matrix();
    Matrix photo4Matrix = new Matrix();
    Matrix scratchMatrix1 = new Matrix();
    Matrix photo1SavedMatrix = new Matrix();
    Matrix photo2SavedMatrix = new Matrix();
    Matrix photo3SavedMatrix = new Matrix();
    Matrix photo4SavedMatrix = new Matrix();
    Matrix scratchMatrix2 = new Matrix();
    // We can be in one of these 3 states
    static final int NONE = 0;
    /**
     * touchMode is shared by the four slot listeners; enableOnlyView leaves one slot able to
     * receive gestures at a time.
     */
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int touchMode = NONE;
    int saveMode = 0;// 0 for nothing, 1 for saving, 2 for sharing
    /**
     * Gesture handler for slot 1. One finger drags; a second finger more than 10 px from the first
     * switches to zoom about the fingers' midpoint plus rotation about the view centre.
     */
    private class FirstPhotoTouchListener implements OnTouchListener {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching a photo closes the trash and background panels and makes this slot the
            // target for filters and image picks.
            trashPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            selectedSlot = 1;// update selectedSlot

            ImageView view = (ImageView) v;
            Matrix matrix = photo1Matrix;
            Matrix savedMatrix = photo1SavedMatrix;

            logTouchEvent(event);
            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Snapshot of the matrix and the finger position; moves translate by the total
                // offset from here.
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    dragStart.set(event.getX(), event.getY());
                    Log.d("Touch", "mode=DRAG");
                    touchMode = DRAG;
                    // Clearing zoomPoints keeps rotation off until a second finger lands.
                    zoomPoints = null;
                    break;
                // Lifting either finger ends the gesture; a finger still down does nothing until a
                // new touch starts.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    Log.d("Touch", "mode=NONE");
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldSpacing = getFingerSpacing(event);
                    Log.d("Touch", "oldDist=" + oldSpacing);
                    // Fingers 10 px or closer are ignored, so the scale ratio below never starts
                    // from a near-zero distance.
                    if (oldSpacing > 10f) {
                        savedMatrix.set(matrix);
                        setMidPoint(zoomCenter, event);
                        touchMode = ZOOM;
                        Log.d("Touch", "mode=ZOOM");
                        // Only checked for null, as the sign that rotation is active.
                        zoomPoints = new float[4];
                        zoomPoints[0] = event.getX(0);
                        zoomPoints[1] = event.getX(1);
                        zoomPoints[2] = event.getY(0);
                        zoomPoints[3] = event.getY(1);
                        // Starting angle of the line between the fingers; later moves rotate by
                        // the change from it.
                        oldRotation = getFingerRotation(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        // Down at (100, 200) and now at (130, 180) translates the saved matrix by
                        // (30, -20).
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - dragStart.x, event.getY() - dragStart.y);
                    } else if (touchMode == ZOOM) {
                        float newDist = getFingerSpacing(event);
                        Log.d("Touch", "newDist=" + newDist);
                        // Scale is the current finger distance over the starting one, about the
                        // starting midpoint: 100 px apart when the second finger landed and 150 px
                        // now gives 1.5.
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            float tScale = newDist / oldSpacing;
                            matrix.postScale(tScale, tScale, zoomCenter.x, zoomCenter.y);
                        }

                        // Rotate while two fingers are down
                        if (zoomPoints != null) {

                            newRotation = getFingerRotation(event);
                            Log.d("Degreeeeeeeeeee", "newRot=" + newRotation);
                            float r = newRotation - oldRotation;

                            // Rotation is applied after the scale and pivots on the view centre,
                            // not on the fingers' midpoint.
                            matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }
            // Applied on every event, including DOWN and UP where the matrix is unchanged.
            view.setImageMatrix(matrix);
            // Returning true keeps the rest of the gesture, second finger included, coming to this
            // view.
            return true;
        }
    }

    /**
     * Writes one debug line per event, for example event ACTION_POINTER_DOWN(pid 1)[#0(pid
     * 0)=120,300;#1(pid 1)=400,310].
     */
    private void logTouchEvent(MotionEvent event) {
        String[] touchEvents = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder stringBuilder = new StringBuilder();
        int action = event.getAction();
        // Masking strips the pointer index bits so the bare action code indexes touchEvents;
        // ACTION_POINTER_DOWN is 5 and ACTION_POINTER_UP is 6.
        int actionCode = action & MotionEvent.ACTION_MASK;
        stringBuilder.append("event ACTION_").append(touchEvents[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // For pointer events the shifted bits give the index of the finger that went down or
            // up.
            stringBuilder.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            stringBuilder.append(")");
        }
        stringBuilder.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            stringBuilder.append("#").append(i);
            stringBuilder.append("(pid ").append(event.getPointerId(i));
            stringBuilder.append(")=").append((int) event.getX(i));
            stringBuilder.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                stringBuilder.append(";");
        }
        stringBuilder.append("]");
        Log.d("Touch", stringBuilder.toString());
    }

    // Remember last point position for dragging
    PointF dragStart = new PointF();
    // Midpoint and distance of the first two fingers when zooming
    PointF zoomCenter = new PointF();
    /**
     * Starts at 1; it is reassigned whenever a second finger lands, before ZOOM mode can use it as
     * a divisor.
     */
    float oldSpacing = 1f;
    float[] zoomPoints = null;

    /**
     * Straight-line distance between the first two pointers; offsets of 30 and 40 px give 50. The
     * event must hold at least two pointers.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into midPoint instead of allocating a new
     * point.
     */
    private void setMidPoint(PointF midPoint, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        midPoint.set(x / 2, y / 2);
    }

    // Calculate the degree to be rotated by.
    float oldRotation = 0f;
    float newRotation = 0f;

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, in the range -180 to
     * 180; pointer 0 straight right of pointer 1 gives 0, and straight below gives 90 because
     * screen y grows downward.
     */
    private float getFingerRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Same gesture handling as FirstPhotoTouchListener, applied to slot 2's matrices.
     */
    private class SecondPhotoTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            trashPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            selectedSlot = 2;// update selectedSlot
            ImageView view = (ImageView) v;
            Matrix matrix = photo2Matrix;
            Matrix savedMatrix = photo2SavedMatrix;

            logTouchEvent(event);
            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    dragStart.set(event.getX(), event.getY());
                    Log.d("Touch", "mode=DRAG");
                    touchMode = DRAG;
                    zoomPoints = null;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    Log.d("Touch", "mode=NONE");
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldSpacing = getFingerSpacing(event);
                    Log.d("Touch", "oldDist=" + oldSpacing);
                    if (oldSpacing > 10f) {
                        savedMatrix.set(matrix);
                        setMidPoint(zoomCenter, event);
                        touchMode = ZOOM;
                        Log.d("Touch", "mode=ZOOM");
                        zoomPoints = new float[4];
                        zoomPoints[0] = event.getX(0);
                        zoomPoints[1] = event.getX(1);
                        zoomPoints[2] = event.getY(0);
                        zoomPoints[3] = event.getY(1);
                        oldRotation = getFingerRotation(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - dragStart.x, event.getY() - dragStart.y);
                    } else if (touchMode == ZOOM) {
                        float newDist = getFingerSpacing(event);
                        Log.d("Touch", "newDist=" + newDist);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            float tScale = newDist / oldSpacing;
                            matrix.postScale(tScale, tScale, zoomCenter.x, zoomCenter.y);
                        }

                        // Rotate while two fingers are down
                        if (zoomPoints != null) {

                            newRotation = getFingerRotation(event);
                            Log.d("Degreeeeeeeeeee", "newRot=" + newRotation);
                            float r = newRotation - oldRotation;

                            matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }
            view.setImageMatrix(matrix);
            return true;
        }

    }

    /**
     * Same gesture handling as FirstPhotoTouchListener, applied to slot 3's matrices.
     */
    private class ThirdPhotoTouchListener implements OnTouchListener {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            backgroundPanel.setVisibility(View.GONE);
            trashPanel.setVisibility(View.GONE);
            selectedSlot = 3;// update selectedSlot
            ImageView view = (ImageView) v;
            Matrix matrix = photo3Matrix;
            Matrix savedMatrix = photo3SavedMatrix;

            logTouchEvent(event);
            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    dragStart.set(event.getX(), event.getY());
                    Log.d("Touch", "mode=DRAG");
                    touchMode = DRAG;
                    zoomPoints = null;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    Log.d("Touch", "mode=NONE");
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldSpacing = getFingerSpacing(event);
                    Log.d("Touch", "oldDist=" + oldSpacing);
                    if (oldSpacing > 10f) {
                        savedMatrix.set(matrix);
                        setMidPoint(zoomCenter, event);
                        touchMode = ZOOM;
                        Log.d("Touch", "mode=ZOOM");
                        zoomPoints = new float[4];
                        zoomPoints[0] = event.getX(0);
                        zoomPoints[1] = event.getX(1);
                        zoomPoints[2] = event.getY(0);
                        zoomPoints[3] = event.getY(1);
                        oldRotation = getFingerRotation(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - dragStart.x, event.getY() - dragStart.y);
                    } else if (touchMode == ZOOM) {
                        float newDist = getFingerSpacing(event);
                        Log.d("Touch", "newDist=" + newDist);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            float tScale = newDist / oldSpacing;
                            matrix.postScale(tScale, tScale, zoomCenter.x, zoomCenter.y);
                        }

                        // Rotate while two fingers are down
                        if (zoomPoints != null) {

                            newRotation = getFingerRotation(event);
                            Log.d("Degreeeeeeeeeee", "newRot=" + newRotation);
                            float r = newRotation - oldRotation;

                            matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }
            view.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Same gesture handling as FirstPhotoTouchListener, applied to slot 4's matrices; it is
     * attached only in four-photo mode.
     */
    private class FourthPhotoTouchListener implements OnTouchListener {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            backgroundPanel.setVisibility(View.GONE);
            trashPanel.setVisibility(View.GONE);
            selectedSlot = 4;// update select slot
            ImageView view = (ImageView) v;
            Matrix matrix = photo4Matrix;
            Matrix savedMatrix = photo4SavedMatrix;

            logTouchEvent(event);
            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    dragStart.set(event.getX(), event.getY());
                    Log.d("Touch", "mode=DRAG");
                    touchMode = DRAG;
                    zoomPoints = null;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    Log.d("Touch", "mode=NONE");
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldSpacing = getFingerSpacing(event);
                    Log.d("Touch", "oldDist=" + oldSpacing);
                    if (oldSpacing > 10f) {
                        savedMatrix.set(matrix);
                        setMidPoint(zoomCenter, event);
                        touchMode = ZOOM;
                        Log.d("Touch", "mode=ZOOM");
                        zoomPoints = new float[4];
                        zoomPoints[0] = event.getX(0);
                        zoomPoints[1] = event.getX(1);
                        zoomPoints[2] = event.getY(0);
                        zoomPoints[3] = event.getY(1);
                        oldRotation = getFingerRotation(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - dragStart.x, event.getY() - dragStart.y);
                    } else if (touchMode == ZOOM) {
                        float newDist = getFingerSpacing(event);
                        Log.d("Touch", "newDist=" + newDist);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            float tScale = newDist / oldSpacing;
                            matrix.postScale(tScale, tScale, zoomCenter.x, zoomCenter.y);
                        }

                        // Rotate while two fingers are down
                        if (zoomPoints != null) {

                            newRotation = getFingerRotation(event);
                            Log.d("Degreeeeeeeeeee", "newRot=" + newRotation);
                            float r = newRotation - oldRotation;

                            matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }
            view.setImageMatrix(matrix);
            return true;
        }
    }

    // ---------------------
    // Filter variables
    // ---------------------
    PhotoProcessing photoProcessor;
    /**
     * Output of the last filter run, shared by all slots and shown in the slot's view; the slot's
     * original bitmap stays untouched.
     */
    Bitmap filteredBitmap;

    /**
     * Shows the selected slot's original decoded bitmap again, undoing any filter; the filtered
     * bitmap is left as it is.
     */
    public void Nomal(View v) {
        try {
            switch (selectedSlot) {
                case 1:
                    photoView1.setImageBitmap(photo1Bitmap);
                    break;
                case 2:
                    photoView2.setImageBitmap(photo2Bitmap);
                    break;
                case 3:
                    photoView3.setImageBitmap(photo3Bitmap);
                    break;
                case 4:
                    photoView4.setImageBitmap(photo4Bitmap);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Each filter button starts a task with its filter number, 1 to 12.
     */
    public void filter1(View v) {
        new FilterTask().execute(1);
    }

    public void filter2(View v) {
        new FilterTask().execute(2);
    }

    public void filter3(View v) {
        new FilterTask().execute(3);
    }

    public void filter4(View v) {
        new FilterTask().execute(4);
    }

    public void filter5(View v) {
        new FilterTask().execute(5);
    }

    public void filter6(View v) {
        new FilterTask().execute(6);
    }

    public void filter7(View v) {
        new FilterTask().execute(7);
    }

    public void filter8(View v) {
        new FilterTask().execute(8);
    }

    public void filter9(View v) {
        new FilterTask().execute(9);
    }

    public void filter10(View v) {
        new FilterTask().execute(10);
    }

    public void filter11(View v) {
        new FilterTask().execute(11);
    }

    public void filter12(View v) {
        new FilterTask().execute(12);
    }

    /**
     * Runs a filter over the selected slot's original bitmap in the background and shows the
     * result in that slot, behind a non-cancelable progress dialog. Since every run starts from
     * the original, filters replace one another rather than stack.
     */
    private class FilterTask extends AsyncTask<Integer, Integer, String> {
        ProgressDialog progressDialog;
        int filterType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activityContext, "");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // The slot is not captured here; doInBackground and onPostExecute each read
            // selectedSlot when they run.
            filterType = params[0];
            switch (selectedSlot) {
                case 1:
                    // Passes the slot's original bitmap, the filter number and false to
                    // photoProcessor.a and keeps what it returns for onPostExecute.
                    filteredBitmap = photoProcessor.a(photo1Bitmap, filterType, false);
                    break;
                case 2:
                    filteredBitmap = photoProcessor.a(photo2Bitmap, filterType, false);
                    break;
                case 3:
                    filteredBitmap = photoProcessor.a(photo3Bitmap, filterType, false);
                    break;
                case 4:
                    filteredBitmap = photoProcessor.a(photo4Bitmap, filterType, false);
                    break;
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            switch (selectedSlot) {
                case 1:
                    photoView1.setImageBitmap(filteredBitmap);
                    break;
                case 2:
                    photoView2.setImageBitmap(filteredBitmap);
                    break;
                case 3:
                    photoView3.setImageBitmap(filteredBitmap);
                    break;
                case 4:
                    photoView4.setImageBitmap(filteredBitmap);
                    break;
                default:
                    break;
            }

            progressDialog.dismiss();
        }
    }

    // Save share variables
    // ---------------------------
    FrameLayout mainFrame;
    /**
     * Shared by the save and share tasks; each creates its own dialog before showing it.
     */
    ProgressDialog progressDialog;
    /**
     * Absolute path of the last saved image, set by SaveImageTask and read by ShareImageTask.
     */
    String savedFilePath;
    /**
     * Set to 1 by shareToApp when no chooser can be built, and reset to 0 once the toast is shown.
     */
    public static int shareAppMissing = 0;
    /**
     * Outcome of the last save, read in SaveImageTask.onPostExecute.
     */
    Boolean saveSucceeded = false;
    public static String savedFileName;

    public void cameraOnclick(View v) {
        showImageSourceDialog();
    }

    /**
     * Share buttons: saveMode 2 saves the frame under a fixed name, then the share task passes
     * that file to apps whose package or activity name contains the target text. The share task
     * sleeps a second before reading savedFilePath, which the save task sets.
     */
    public void faceOnclick(View v) {
        saveMode = 2;
        new SaveImageTask().execute();
        new ShareImageTask().execute("facebook");
    }

    public void emailOnclick(View v) {
        saveMode = 2;
        new SaveImageTask().execute();
        new ShareImageTask().execute("gmail");
    }

    public void twitterOnclick(View v) {
        saveMode = 2;
        new SaveImageTask().execute();
        new ShareImageTask().execute("twitter");
    }

    /**
     * A plain save uses saveMode 1: a timestamped file name, a progress dialog and a result toast.
     */
    public void saveOnclick(View v) {
        saveMode = 1;
        new SaveImageTask().execute();
    }

    /**
     * Lists every activity that accepts ACTION_SEND of image/jpeg and keeps a targeted intent,
     * carrying the image and shareText, for each one whose package or activity name contains
     * shareSelection. The first kept intent becomes the chooser's main target and the rest are
     * offered as extra initial intents.
     */
    private void shareToApp(String shareSelection, String imagePath, String shareText) {
        try {
            List shareIntents = new ArrayList();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            List resolveInfoList = getPackageManager().queryIntentActivities(
                    shareIntent, 0);
            if (!resolveInfoList.isEmpty()) {

                for (Object resInfoObject : resolveInfoList) {
                    ResolveInfo resInfo = (ResolveInfo) resInfoObject;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // Matching is a substring test on the lowercased package name or activity
                    // class name.
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(
                            shareSelection)
                            || resInfo.activityInfo.name.toLowerCase().contains(
                            shareSelection)) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                        intent.setPackage(resInfo.activityInfo.packageName);
                        shareIntents.add(intent);
                    }
                }
                // With no match the list is empty, remove(0) throws, and the catch sets
                // shareAppMissing so ShareImageTask shows an install message.
                Intent chooserIntent = Intent.createChooser(
                        (Intent) shareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        shareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            shareAppMissing = 1;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a wait dialog, shares the saved file to the requested target, then reports a missing
     * target app by toast.
     */
    private class ShareImageTask extends AsyncTask<String, Void, Void> {
        String shareTarget;
        Context context = Main2PhotoArtActivity.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                progressDialog = new ProgressDialog(context, "Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Sleeps one second before reading savedFilePath.
                Thread.sleep(1000);

                // Only the three recognised target strings share anything; any other leaves
                // shareTarget null and does nothing.
                if (params[0].equals("twitter")) {
                    shareTarget = "twitter";
                    shareToApp("twitter", savedFilePath.toString(), shareText);
                } else if (params[0].equals("facebook")) {
                    shareTarget = "facebook";
                    shareToApp("facebook", savedFilePath.toString(), shareText);
                } else if (params[0].equals("gmail")) {
                    shareTarget = "gmail";
                    shareToApp("gmail", savedFilePath.toString(), shareText);
                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                progressDialog.dismiss();

                if (shareAppMissing == 1) {
                    showToast("Install " + shareTarget + " to share your image");
                    shareAppMissing = 0;
                }

            } catch (Exception ex) {
            }
        }

    }

    /**
     * Current time as yyyy:MM:dd:hh:mm:ss in the PST zone, with hh on the 12-hour clock; the
     * caller strips the colons to build a file name.
     */
    @SuppressLint("SimpleDateFormat")
    private static final String currentTimestamp() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy:MM:dd:hh:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("PST"));
        return f.format(new Date());
    }

    /**
     * Saves mainFrame as a JPEG on external storage. The picture is captured on the UI thread
     * before the background step, written and media-scanned in the background, and reported
     * afterwards; saveMode decides the file name and whether a dialog and toast appear.
     */
    private class SaveImageTask extends AsyncTask<String, Void, Void> {

        Context context = Main2PhotoArtActivity.this;
        File saveDirectory;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The drawing cache is built fresh each time, here on the UI thread, and released
                // in onPostExecute.
                mainFrame.setDrawingCacheEnabled(true);
                mainFrame.refreshDrawableState();
                mainFrame.buildDrawingCache();
                bitmap = mainFrame.getDrawingCache();
                loadingText.setVisibility(View.VISIBLE);

                // set color for loading text
                if (textColorMode == 0)
                    loadingText.setTextColor(Color.WHITE);
                else if (textColorMode == 1)
                    loadingText.setTextColor(Color.BLACK);

                // set loading dialog if saving to sdcard
                if (saveMode == 1) {
                    // Only a plain save shows this dialog; a share save shows the share task's
                    // dialog instead.
                    progressDialog = new ProgressDialog(context, "Processing...");
                    progressDialog.show();
                }
            } catch (Exception ex) {
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Create directory if it doesnt exist

                String dirPath = Environment.getExternalStorageDirectory().toString();

                // Both modes write into the same folder, saveFolderName under the external storage
                // root.
                if (saveMode == 2)
                    saveDirectory = new File(dirPath + "/" + saveFolderName + "/");
                else if (saveMode == 1)
                    saveDirectory = new File(dirPath + "/" + saveFolderName + "/");

                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }

                // Set file name based upon timestamp
                String timestamp = removeChar(currentTimestamp(), ':').trim();

                // A share always writes saveFolderName plus .jpg, replacing the previously shared
                // image; a plain save uses the timestamp with its colons and trailing padding
                // removed, in the form yyyyMMddhhmmss.jpg.
                if (saveMode == 2)
                    savedFileName = saveFolderName + ".jpg";
                else if (saveMode == 1)
                    savedFileName = timestamp + ".jpg";

                savedFilePath = dirPath + "/" + saveFolderName + "/" + savedFileName;

                // Compressed at quality 100 into memory, then written in one call; createNewFile
                // leaves an existing file in place and the stream overwrites its contents.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File objFile = new File(saveDirectory, savedFileName);
                objFile.createNewFile();
                FileOutputStream fo = new FileOutputStream(objFile);
                fo.write(bytes.toByteArray());
                fo.close();

                // Tells the media scanner about the new file so gallery apps list it.
                String savedImagePath = dirPath + "/" + saveFolderName + "/" + savedFileName;
                String[] pathArray = {savedImagePath};
                String[] typeArray = {"image/*"};
                // Broadcast update
                MediaScannerConnection.scanFile(context, pathArray, typeArray, null);

                saveSucceeded = true;
            } catch (Exception ex) {
                ex.toString();
                saveSucceeded = false;
            }

            try {
                // Sleeps two seconds whether or not the save worked, keeping the loading text and
                // dialog up at least that long.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Releases the cached bitmap captured in onPreExecute, now that the file has been
                // written.
                mainFrame.destroyDrawingCache();

                loadingText.setVisibility(View.GONE);
                // Share saves report nothing here; only a plain save dismisses its dialog and
                // toasts the outcome.
                if (saveMode == 1) {
                    if (saveSucceeded) {
                        progressDialog.dismiss();

                        showToast("Image saved");
                        // The interstitial appears after the first successful save that finds it
                        // loaded, and never again for this activity.
                        if (adLoaded && !adShown) {
                            interstitialAd.show();
                            adShown = true;
                        }
                    } else if (!saveSucceeded) {
                        progressDialog.dismiss();
                        showToast("Image can not saved");
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Copies every character except c into a buffer pre-sized to the full length of s, so each
     * removed character leaves a trailing NUL. Removing ':' from "12:34" gives "1234" followed by
     * one NUL; the caller's trim() drops those, since trim removes characters at or below space.
     */
    public static String removeChar(String s, char c) {
        StringBuffer buf = new StringBuffer(s.length());
        buf.setLength(s.length());
        int current = 0;
        for (int i = 0; i < s.length(); i++) {
            char cur = s.charAt(i);
            if (cur != c)
                buf.setCharAt(current++, cur);
        }
        return buf.toString();
    }

    /**
     * Back closes any open panels first. With the image chooser open it steps back from the grid
     * to the folder list, then from the list out of the chooser. Only when nothing is open does it
     * ask to leave. The back key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterPanel.getVisibility() == View.VISIBLE || backgroundPanel.getVisibility() == View.VISIBLE

                    || addTextPanel.getVisibility() == View.VISIBLE

                    || chooseImagePanel.getVisibility() == View.VISIBLE) {
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    filterPanel.setVisibility(View.GONE);
                    filterPanel.startAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_out_right));
                }
                if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    backgroundPanel.setVisibility(View.GONE);
                    backgroundPanel.startAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_out_right));
                }
                if (addTextPanel.getVisibility() == View.VISIBLE) {
                    hideTextPanel();
                }
                // Closing any panel resets both toggle buttons to white.
                filterButton.setTextColor(Color.parseColor("#FFFFFF"));
                grungeButton.setTextColor(Color.parseColor("#FFFFFF"));
                if (imageGrid.getVisibility() == View.VISIBLE) {
                    imageGrid.setVisibility(View.GONE);
                    folderList.setVisibility(View.VISIBLE);

                } else if (folderList.getVisibility() == View.VISIBLE) {
                    folderList.setVisibility(View.GONE);
                    chooseImagePanel.setVisibility(View.GONE);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Go Home");
                builder.setIcon(R.drawable.ic_home2);
                builder.setMessage("Do you want back home?");
                builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // onDestroy releases the bitmaps once finish() has torn the views down.
                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // -------------------------
    // Add text panel variables
    // -------------------------
    public void AddTextOnclick(View v) {
        // Toggles the add-text panels; the trash area hides while the text panel is open and shows
        // again when it closes.
        if (addTextPanel.getVisibility() == View.VISIBLE) {
            hideTextPanel();
            showTrash();
        } else {
            filterPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            showTextPanel();
            hideTrash();
        }
    }

    /**
     * Shows both text panels: the input area slides up from the bottom and the edit controls slide
     * in from the left.
     */
    public void showTextPanel() {
        addTextPanel.setVisibility(View.VISIBLE);
        addTextPanel.setAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_in_bottom));

        editTextPanel.setVisibility(View.VISIBLE);
        editTextPanel.setAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_in_left));
    }

    public void hideTextPanel() {
        editTextPanel.setVisibility(View.GONE);
        editTextPanel.setAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_out_right));

        addTextPanel.setVisibility(View.GONE);
        addTextPanel.setAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.slide_out_bottom));
    }

    /**
     * Renders the typed text into a fixed-height bitmap and shows it in the draggable
     * textImageView; empty text hides the text image instead. Size comes from the seek bar, font
     * from the last font button, color from the last color button.
     */
    public void BtnAddTextDoneClick(View v) {
        try {
            if (photoEditText.getText().toString().equals("")) {
                textImageView.setVisibility(View.GONE);
            } else {
                textImageView.setVisibility(View.VISIBLE);
                textValue = photoEditText.getText().toString();

                textPreview.refreshDrawableState();

                // set value
                textPreview.setTextSize(textSize);
                textPreview.setTypeface(textTypeface);
                textPreview.setText(textValue);

                // Set layout paramenter
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                textPreview.setLayoutParams(textParams);
                textPreview.setMaxLines(1);// single line
                textPreview.setGravity(Gravity.CENTER_VERTICAL);// gravity for textview
                textPreview.setGravity(Gravity.CENTER_HORIZONTAL);// Gravity for text

                // It is necessary to layout the view first!
                textPreview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The bitmap is screenWidth wide and 55 px tall. Laying the TextView out at 3000 x
                // 300 keeps drawing from being limited by an empty layout, but whatever falls
                // below 55 px or beyond screenWidth is cut off by the bitmap.
                textBitmap = Bitmap.createBitmap(screenWidth, 55, Config.ARGB_8888);
                final Canvas c = new Canvas(textBitmap);
                textPreview.layout(0, 0, 3000, 300);
                textPreview.draw(c);

                textImageView.setImageBitmap(textBitmap);
                // From here the activity's onTouch handles presses on the text image and starts a
                // drag.
                textImageView.setOnTouchListener(this);
                textImageView.setVisibility(View.VISIBLE);

                hideTextPanel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Last chosen color; applyTextColor pushes it to the input and the offscreen TextView at once.
     */
    int textColor;
    /**
     * Latest rendered text image; each Done creates a new bitmap.
     */
    Bitmap textBitmap = null;
    /**
     * Null until a font button is pressed; applied to the input at once and to the rendered text
     * on Done.
     */
    Typeface textTypeface;
    /**
     * Seek bar value in sp; 0 until the bar is first moved.
     */
    float textSize;
    ImageView textImageView;
    TextView textPreview;
    DragLayer dragLayer;
    DragController dragController;
    String textValue;

    /*--------------
     * Fonts for the text
     * --------------
    */
    public void iv_font_cooki(View v) {
        // Each font button loads its typeface from the app's assets on every tap and applies it to
        // the input only; the rendered text picks it up on Done.
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Cookies.ttf");
        applyTypeface(textTypeface);
    }

    public void iv_font_dinhtrang(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/DinhTran.ttf");
        applyTypeface(textTypeface);
    }

    public void iv_font_ongdo(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/VNI-Ongdo.ttf");
        applyTypeface(textTypeface);
    }

    public void iv_font_thanhcao(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Vnthcao.TTF");
        applyTypeface(textTypeface);
    }

    public void iv_font_timeNewRoman(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/timeNewRoman.ttf");
        applyTypeface(textTypeface);
    }

    public void iv_font_tomaho(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/tahomabd.ttf");
        applyTypeface(textTypeface);
    }

    public void iv_font_wedding(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Wedding.ttf");
        applyTypeface(textTypeface);
    }

    public void iv_font_viettay(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Vnvietay.TTF");
        applyTypeface(textTypeface);
    }

    public void iv_font_thuphap(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Vnthfap3.TTF");
        applyTypeface(textTypeface);
    }

    public void font_bb_chock(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Chock_a_BlockNF.ttf");
        applyTypeface(textTypeface);
    }

    public void font_bb_famig(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Famig.TTF");
        applyTypeface(textTypeface);
    }

    public void font_bb_jlrbaby(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/jlrbaby.ttf");
        applyTypeface(textTypeface);
    }

    public void font_3baby_block(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/BABYBLOC.TTF");
        applyTypeface(textTypeface);
    }

    public void font_3gretoon(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/gretoon.ttf");
        applyTypeface(textTypeface);
    }

    public void font_3kbastitchIntime(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/KBAStitchInTime.ttf");
        applyTypeface(textTypeface);
    }

    public void font_3toytrain(View v) {
        textTypeface = Typeface.createFromAsset(getAssets(), "fonts/ToyTrain.ttf");
        applyTypeface(textTypeface);
    }

    // Apply Typeface to your EditText
    private void applyTypeface(final Typeface t) {
        photoEditText.setTypeface(t);
    }

    /*-------------------
     * Select text color
	 * -------------------
	 */

    public void iv_color_black(View v) {
        // Color buttons: each stores a Color constant or a parsed hex value and applies it at
        // once.
        textColor = Color.BLACK;
        applyTextColor(textColor);
    }

    public void iv_color_white(View v) {
        textColor = Color.WHITE;
        applyTextColor(textColor);
    }

    public void iv_color_blue(View v) {
        textColor = Color.BLUE;
        applyTextColor(textColor);
    }

    public void iv_color_gray(View v) {
        textColor = Color.GRAY;
        applyTextColor(textColor);
    }

    public void iv_color_green(View v) {
        textColor = Color.GREEN;
        applyTextColor(textColor);
    }

    public void iv_color_red(View v) {
        textColor = Color.RED;
        applyTextColor(textColor);
    }

    public void iv_color_yellow(View v) {
        textColor = Color.YELLOW;
        applyTextColor(textColor);
    }

    public void iv_color_orange(View v) {
        textColor = Color.parseColor("#ff8c00");
        applyTextColor(textColor);
    }

    public void color_navy(View v) {
        textColor = Color.parseColor("#000080");
        applyTextColor(textColor);
    }

    public void color_brown(View v) {
        textColor = Color.parseColor("#8b4513");
        applyTextColor(textColor);
    }

    public void color_light_slate_blue(View v) {
        textColor = Color.parseColor("#8470ff");
        applyTextColor(textColor);
    }

    public void color_deeppink(View v) {
        textColor = Color.parseColor("#ff1493");
        applyTextColor(textColor);
    }

    // Apply TexColor
    private void applyTextColor(final int color) {
        // Applied to both so the rendered text matches what the user sees while typing.
        photoEditText.setTextColor(color);
        textPreview.setTextColor(color);
    }

    /**
     * Touch handler for textImageView. A press starts a DragController drag and shows the trash
     * area; later events are left to the drag layer.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // startTextDrag always reports true, so the press is consumed.
                result = startTextDrag(v);
                trashPanel.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return result;
    }

    public boolean startTextDrag(View view) {
        try {
            // The view is passed both as the drag source and as the drag info; any failure is
            // swallowed and the method still returns true.
            dragController.startDrag(view, dragLayer, view, DragController.DRAG_FLAGS);
        } catch (Exception e) {
            e.toString();
        }
        return true;
    }

    /**
     * Hides the text image; the bitmap stays, and the text reappears only after another Done.
     */
    public void main_deleteText_click(View v) {
        textImageView.setVisibility(View.GONE);
    }

    public void hideTrash() {
        trashPanel.setVisibility(View.GONE);
    }

    public void showTrash() {
        trashPanel.setVisibility(View.VISIBLE);
    }

    // Choose from folder variables
    // --------------------------------------
    GridView imageGrid;
    /**
     * Folder chooser state: folderList shows folders found by scanFolderForImages, imageGrid the
     * images of the folder picked from it.
     */
    ListView folderList;
    FolderAdapter folderAdapter;
    /**
     * One entry per folder holding images, with the path of the first image found and the folder's
     * name; onDestroy clears it.
     */
    List<FolderItem> folderItems;
    ArrayAdapter<FolderItem> folderArrayAdapter;
    /**
     * Listing of the entry being scanned, reused across iterations.
     */
    File[] imageFiles;
    String currentFolderPath;

    /**
     * Must run before any grid image loads: it initializes imageLoader with the default
     * configuration and binds the folder list to folderItems.
     */
    public void initFolderViews() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        imageGrid = (GridView) findViewById(R.id.chooseImageGrid);
        folderList = (ListView) findViewById(R.id.chooseImage_LvFolder);
        folderItems = new ArrayList<FolderItem>();
        folderAdapter = new FolderAdapter(this, folderItems);
        folderList.setAdapter(folderAdapter);
    }

    /**
     * For each entry directly under parentFolder, looks for a png, gif, jpg or jpeg file in it or
     * one level below; the first hit adds a FolderItem with that image's path and the entry's
     * name. A parent with no listing makes the loop throw, and the outer catch ends the scan.
     */
    public void scanFolderForImages(File parentFolder) {
        File[] listFile = parentFolder.listFiles();
        Boolean imagesPresent = false;
        String path = "";
        try {
            for (int i = 0; i < listFile.length; i++) {
                // A plain file has no listing, so iterating it throws and the inner catch moves on
                // to the next entry.
                imageFiles = listFile[i].listFiles();
                currentFolderPath = listFile[i].toString();

                try {
                    for (File checkFile : imageFiles) {
                        path = checkFile.toString();
                        // The extension is the text after the last dot, lowercased, so upper-case
                        // extensions match too; a name with no dot is compared whole.
                        String ex = path.substring(path.lastIndexOf('.') + 1).toLowerCase();

                        if (ex.equals("png") || ex.equals("gif") || ex.equals("jpg") || ex.equals("jpeg")) {
                            imagesPresent = true;
                            break;
                        }
                        // Not an image: look one level deeper
                        try {
                            // Non-image entries are listed as folders. A plain file has no
                            // listing, and the catch then skips it.
                            File imageFile2 = new File(path);
                            if (imageFile2 != null) {
                                // A plain file here has no listing either; iterating it throws,
                                // and the surrounding catch skips to the next entry.
                                for (File checkFile2 : imageFile2.listFiles()) {
                                    path = checkFile2.toString();
                                    String ex2 = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                                    if (ex2.equals("png") || ex2.equals("gif") || ex2.equals("jpg") || ex2.equals("jpeg")) {

                                        imagesPresent = true;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (imagesPresent) {
                            // Found one level down: stops scanning this child too, so path stays
                            // that image.
                            break;
                        }
                    }

                    // The folder name is rebuilt from the end of currentFolderPath: characters are
                    // collected backwards up to the last '/', then reversed. For /storage/Pictures
                    // the loop collects serutciP and the reversal gives Pictures.
                    if (imagesPresent) {
                        String folderName = "";
                        String folderNameReverse = "";

                        // collect the folder name backwards from the end of the path
                        for (int j = 1; j < currentFolderPath.length(); j++) {
                            String chr = Character.toString(currentFolderPath.charAt(currentFolderPath.length() - j));

                            if (!chr.equals("/"))
                                folderName = folderName + Character.toString(currentFolderPath.charAt(currentFolderPath.length() - j));
                            else
                                break;
                        }

                        for (int m = 1; m <= folderName.length(); m++) {
                            folderNameReverse = folderNameReverse + Character.toString(folderName.charAt(folderName.length() - m));
                        }

                        // Reset before the next entry so each folder is judged on its own
                        // contents.
                        imagesPresent = false; // reset this flag
                        FolderItem newItem = new FolderItem(path, folderNameReverse);
                        folderItems.add(newItem);

                        // The click handler reads through folderArrayAdapter, which wraps the same
                        // folderItems list the folder list shows, so a clicked position maps to
                        // the matching FolderItem. It is rebuilt on every hit, the last one
                        // covering every folder found.
                        folderArrayAdapter = new ArrayAdapter<FolderItem>(this, R.layout.itemlist_folder_image, folderItems);
                        folderList.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                                String folderPath = folderArrayAdapter.getItem(pos).getPath();
                                folderList.setVisibility(View.GONE);
                                // Opens the directory holding the stored image; for an image found
                                // one level down, that is the subfolder rather than the listed
                                // entry.
                                loadFolderImages(new File(folderPath).getParent());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.toString();
                    imagesPresent = false;
                }
            }

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Lists every MediaStore image whose path contains folderPath, newest first, into gridPaths
     * and shows them in the grid. The LIKE pattern with % on both sides also matches images in
     * subfolders and in any folder whose path starts with the same text.
     */
    public void loadFolderImages(String folderPath) {
        try {
            imageGrid.setVisibility(View.VISIBLE);
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,};

            // managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
            Cursor mCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.DATA + " like ? ", new String[]{"%" + folderPath + "%"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");

            gridPaths = new ArrayList<String>();
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);
                int dataColumnIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                gridPaths.add(mCursor.getString(dataColumnIndex));
            }
            displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.stub_image150).showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory()
                    .cacheOnDisc().build();
            gridAdapter = new ImageGridAdapter(this, gridPaths);
            imageGrid.setAdapter(gridAdapter);
            // A grid tap decodes the image for selectedSlot, shows it, and closes the whole
            // chooser.
            imageGrid.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String selectedPath = gridPaths.get(position).toString();
                    photoLoaded = true;

                    switch (selectedSlot) {
                        case 1:
                            photo1Bitmap = decodeFittedBitmap(selectedPath, 1);
                            photoView1.setImageBitmap(photo1Bitmap);
                            break;
                        case 2:
                            photo2Bitmap = decodeFittedBitmap(selectedPath, 2);
                            photoView2.setImageBitmap(photo2Bitmap);
                            break;
                        case 3:
                            photo3Bitmap = decodeFittedBitmap(selectedPath, 3);
                            photoView3.setImageBitmap(photo3Bitmap);
                            break;
                        case 4:
                            photo4Bitmap = decodeFittedBitmap(selectedPath, 4);
                            photoView4.setImageBitmap(photo4Bitmap);
                            break;
                        default:
                            break;
                    }
                    imageGrid.setVisibility(View.GONE);
                    chooseImagePanel.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    // Thumbnail loading task
    // ---------------------------
    private class ThumbnailLoadTask extends AsyncTask<String, Void, Void> {
        /**
         * The background step does no work; the thumbnail list is filled in onPostExecute on the
         * UI thread, after onCreate has returned.
         */
        Context context = Main2PhotoArtActivity.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The adapter is notified after its list changes so the strip picks up the new
                // items.
                loadThumbnailItems(thumbnailIds);
                galleryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles every bitmap this activity decoded or filtered and empties both lists.
        super.onDestroy();
        if (photo1Bitmap != null) {
            photo1Bitmap.recycle();
            photo1Bitmap = null;
        }
        if (photo2Bitmap != null) {
            photo2Bitmap.recycle();
            photo2Bitmap = null;
        }
        if (photo3Bitmap != null) {
            photo3Bitmap.recycle();
            photo3Bitmap = null;
        }
        if (photo4Bitmap != null) {
            photo4Bitmap.recycle();
            photo4Bitmap = null;
        }
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (decodedBitmap != null) {
            decodedBitmap.recycle();
            decodedBitmap = null;
        }
        if (folderItems != null) {
            folderItems.clear();
            folderItems = null;
        }
        if (galleryItems != null) {
            galleryItems.clear();
            galleryItems = null;
        }
    }
}
