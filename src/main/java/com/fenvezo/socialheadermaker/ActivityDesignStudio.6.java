package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ActivityDesignStudio extends AppCompatActivity implements TextCallback {
    Activity activity;
    Context context;
    Button btnAddImage, btnAddLogo;
    ImageButton btnMenu,  moveToFront, moveToBack,alignLeftButton;
    TextView colorHintText;
    /**
     * This is static, so it is shared by every instance. It is true from onStart until onStop.
     */
    static boolean isBusy = false;
    double itemCount;
    GridView gridView;
    SvgLogoAdapter adapter;
    RelativeLayout backgroundPanel;
    LoadingDialogHelper apiClient;
    String platform, userID;
    String deviceId;
    String deviceTransactionUrl;
    /**
     * "0" means no colour has been chosen for this layer.
     */
    String layer1Color = "0", layer2Color = "0";
    String pendingPath = null;
    String userName = "", userEmail = "";

    LinkedHashMap<Integer, Integer> alphaByViewId = new LinkedHashMap<Integer, Integer>();

    //for zooming
    Button zoomInButton, zoomOutButton;
    float zoomScale = 1;

    Boolean isLocked;
    SessionManager colorPrefs;

    String exportFormat = "PNG";

    String[] assetFiles = null;

    /**
     * context and activity both point at this instance. The download URL is taken from the
     * helper's baseUrl.
     */
    public ActivityDesignStudio() {
        this.activity = this;
        apiClient = new LoadingDialogHelper(this);
        deviceTransactionUrl = apiClient.baseUrl + "/mobile/user/setDeviceTransaction";
        this.context = this;
    }

    public void populateGallery(){
        String logosStr = loadLogosJson();
        try {
            JSONObject obj = new JSONObject(logosStr);
            JSONArray company_arr = null;
            // platform must be "facebook", "twitter" or "linkedin". Any other value leaves
            // company_arr null and throws below. A null platform throws here.
            if (platform.equals("facebook")) {
                company_arr = obj.getJSONArray("Facebook");
            } else if (platform.equals("twitter")) {
                company_arr = obj.getJSONArray("Twitter");
            } else if (platform.equals("linkedin")) {
                company_arr = obj.getJSONArray("LinkedIn");
            }
            itemCount = company_arr.length();
            assetFiles = new String[(int) itemCount];
            JSONObject json_data = null;
            //name value
            int i;
           for (i = 0; i < itemCount; i++) {
                json_data = company_arr.getJSONObject(i);
                String temp_img = json_data.getString("file_name");
                assetFiles[i] = temp_img;
            }


            mergeCachedItems();

            Display display = ((WindowManager) ActivityDesignStudio.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();

            // Width is the display width in pixels, passed so the adapter can size its cells.
            adapter = new SvgLogoAdapter(this, this.context, assetFiles, width);

            gridView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void mergeCachedItems() {
        int i = 0;
        String[] list;
        if (CacheFileReader.readCacheFile(this, "fireJSON.json") != null) {
            try {
                String galleryJsonStr = CacheFileReader.readCacheFile(this, "fireJSON.json");
                JSONArray galleryJsonArray = new JSONArray(galleryJsonStr);
                System.out.println("galleryJsonArray in else : " + galleryJsonArray);
                ArrayList<String> all_bmp_files = new ArrayList<>();
                String file_name;
                //new json file receive here
                for (i = 50; i < galleryJsonArray.length(); i++) {
                    JSONObject json_data = galleryJsonArray.getJSONObject(i);
                    System.out.println("readAllBmp " + json_data);
                    file_name = json_data.getString("file_name");
                    System.out.println("final  file_name: " + file_name);
                    if (CacheFileReader.openCacheFile(this, file_name + ".svg") != null) {
                        System.out.println("bitmap found in cache in first go");
                         all_bmp_files.add(file_name);
                    }
                }
                    if (all_bmp_files != null)
                        list = all_bmp_files.toArray(new String[all_bmp_files.size()]);
                    else
                        list = null;

                if (!all_bmp_files.isEmpty()) {
                    ArrayList<String> list3= new ArrayList<String>();
                    String[] files = new String[assetFiles.length];
                    String[] tagBlank = new String[assetFiles.length];
                    //copy existing bmp array list to assetfiles
                    for (i = 0; i < assetFiles.length; i++) {
                            files[i] = assetFiles[i];
                    }
                    //now new updates of bmp receiving below
                    assetFiles = new String[files.length + list.length];
                    //copy existing updated files into new updated files
                    for (i = 0; i <files.length; i++) {
                            assetFiles[i] = files[i];

                    }
                    //from first time to older
                    int a = 0;
                        for (i = files.length; i < files.length + list.length; i++) {
                            assetFiles[i] = list[a];
                            a++;
                        }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void replaceSvgColor(String existingClr,String newClr)
    {
        System.out.println("existing and new clr: "+existingClr+"  "+newClr);
        Boolean flag=true;
        try {
            File svg=new File(context.getCacheDir(),"copy.svg");
            FileInputStream fis = new FileInputStream(svg);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            NodeList listOfUsers = doc.getElementsByTagName("path");
            for (int s = 0; s < listOfUsers.getLength(); s++) {
                Node workersNode = listOfUsers.item(s);
                NamedNodeMap studentAttr = workersNode.getAttributes();
                for (int i = 0; i < studentAttr.getLength(); i++) {
                    Node car = studentAttr.item(i);
                    System.out.println("car.getNodeValue() before: " + car.getNodeValue());
                    // Any attribute value of any path element can match, not only fill or stroke,
                    // and the comparison ignores case. The flag means only the first match in
                    // document order is replaced.
                    if(car.getNodeValue().equalsIgnoreCase(existingClr) && flag)
                    {
                        flag=false;
                        car.setTextContent(newClr);
                    }
                    System.out.println("car.getNodeValue() after : " + car.getNodeValue());

                }
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            // The result is written back over copy.svg in the cache directory, so every call works
            // on the output of the previous one.
            StreamResult result = new StreamResult(svg);
            transformer.transform(source, result);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            System.out.println("Found exception in cache"+e.toString());
        }

    }

    public void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // The whole of src is copied into dst, which is overwritten.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart() {
        super.onStart();
        isBusy = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isBusy = false;
        apiClient.hideProgress();
    }

    public void requestDownload() {
        String downloadUrl = deviceTransactionUrl;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();

        // amount is fixed at 0, and transaction_id, type and currency are sent empty. The design
        // XML and a base64 PNG of the canvas travel in the same form body.
        String body =  "device_id=" + deviceId + "&device_type=android&transaction_id=&amount=0&transaction_json=&type=&country=" + countryCodeValue + "&currency=&ip=" + ip + "&xml=" + buildDesignXml();

        body +=  "&png_stream=" + captureDesignAsBase64() + "&jwt_token=" + colorPrefs.getJwtToken() + "&user_name=" + userName + "&user_email=" + userEmail;

        // The tag "downloadDesign" must match the check in handleResult, or the response is
        // ignored.
        DesignDownloadTask dApi = new DesignDownloadTask(this, body, "downloadDesign");
        dApi.activity = (ActivityDesignStudio) activity;
        dApi.execute(new String[]{downloadUrl});
    }

    @Override
    public void handleResult(String result1, int responseCode, String tag) {

        System.out.println("Token: " + tag);
        if (responseCode == 200) {
            try {
                JSONObject json = new JSONObject(result1);

                if (tag.equals("downloadDesign")) {
                    String jwtToken = json.getString("jwt_token");
                    // The new token is stored before the file is fetched, so later requests send
                    // it even if the download fails.
                    colorPrefs.saveJwtToken(jwtToken);

                    final String filePath = json.getString("file_path");
                    Calendar c = Calendar.getInstance();
                    String seconds = String.valueOf(c.get(Calendar.SECOND));
                    String minutes = String.valueOf(c.get(Calendar.MINUTE));
                    String hours = String.valueOf(c.get(Calendar.HOUR));
                    String date = String.valueOf(c.get(Calendar.DATE));
                    String month = String.valueOf(c.get(Calendar.MONTH));
                    String year = String.valueOf(c.get(Calendar.YEAR));
                    // The fields are joined without padding or separators, so the length of the
                    // file name varies. Calendar.MONTH counts from 0 and Calendar.HOUR is on a
                    // 12-hour clock.
                    final String timeStamp = date + month + year + hours + minutes + seconds;
                    String dest = "";
                    // isLocked picks the folder: true means external storage and false means the
                    // app's private files directory. It must be set before a 200 response arrives,
                    // because a null value throws here.
                    if (isLocked.equals(true)) {
                        System.out.println("GET SD: " + Environment.getExternalStorageDirectory().getAbsolutePath());
                        dest = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DM_Social_Headers/";
                    } else if (isLocked.equals(false)) {
                        System.out.println("GET INTERNAL: " + getFilesDir());
                        dest = getFilesDir().toString() + "/DM_Social_Headers/";
                    }
                    pendingPath = dest + timeStamp + ".png";
                    File f = new File(dest);
                    if (!f.exists()) {
                        System.out.println("DIECTORY CREATED");
                        // mkdir creates only the last folder, so the parent directory must already
                        // exist.
                        f.mkdir();
                    } else {
                        System.out.println("DIECTORY EXISTS");
                    }

                    // The file is downloaded on a separate thread so the network read does not
                    // block the thread that delivered the result.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL(filePath);
                                // Open a connection to that URL.
                                URLConnection ucon = url.openConnection();
                                ucon.setReadTimeout(5000); // Don't read longer than 5 second, set according to your needs.
                                ucon.setConnectTimeout(10000); // Don't wait longer than 10 second, set this value according to your needs.

                                InputStream is = ucon.getInputStream();
                                BufferedInputStream bis = new BufferedInputStream(is, 5 * 1024);
                                File file = null;
                                // This has to build the same path as pendingPath, because both use
                                // the same root and timeStamp.
                                if (isLocked.equals(true)) {
                                    System.out.println("GET SD: " + Environment.getExternalStorageDirectory().getAbsolutePath());
                                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DM_Social_Headers/" + timeStamp + ".png");
                                } else if (isLocked.equals(false)) {
                                    System.out.println("GET INTERNAL: " + getFilesDir());
                                    file = new File(getFilesDir().toString() + "/DM_Social_Headers/" + timeStamp + ".png");

                                }
                                file.createNewFile();

                                FileOutputStream outStream = new FileOutputStream(file);
                                byte[] buff = new byte[1024 * 5];
                                int len;
                                while ((len = bis.read(buff)) != -1) {
                                    outStream.write(buff, 0, len);
                                }
                                outStream.flush();
                                outStream.close();
                                bis.close();

                                MediaScannerConnection.scanFile(ActivityDesignStudio.this, new String[]{file.toString()},
                                        null, new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                                Log.i("ExternalStorage", "-> uri=" + uri);
                                            }
                                        });
                                scanSavedImage();
                                // These static flags are set before finish() so the gallery screen
                                // can pick them up when it resumes. The tab is always "Facebook",
                                // whatever the platform.
                                GalleryFragment2.pendingUpgrade = true;
                                GalleryFragment2.selectedTab = "Facebook";
                                apiClient.hideProgress();
                                finish();
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }


                    };
                    thread.start();
                }


            } catch(JSONException e)

            {
                e.printStackTrace();
            }
        }
        else {
            apiClient.hideProgress();
            // The dialog is shown only between onStart and onStop, and not while the activity is
            // finishing. This keeps it from opening on a window that is gone.
            if (isBusy) {

                if (activity.isFinishing())
                    return;

                // A one-element array lets the click listener clear the builder, which it could
                // not do to a plain local variable.
                final AlertDialog.Builder builder[] = { new AlertDialog.Builder(this) };
                builder[0].setTitle("");
                builder[0].setMessage("Some error occurred. Please try again.");
                builder[0].setCancelable(false);
                // Add the buttons
                builder[0].setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        builder[0] = null;
                    }
                });

                // Create the AlertDialog
                AlertDialog dialog = builder[0].create();
                dialog.show();
            }
        }

    }

    public void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int endY = v.getMeasuredHeight();
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Starting at 10 px rather than 0 keeps the view from measuring as empty on the first
        // frame.
        params.height = 10;
        v.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so later content changes
                // still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(endY * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Dividing by density gives about 1 dp per ms. For example, 300 px at density 2 animates
        // for 150 ms.
        int duration = (int) (endY / v.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        v.startAnimation(animation);

    }

    public  void collapse(final View v) {

        final int initialHeight =v.getMeasuredHeight();

        Animation anim = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                if(interpolatedTime == 1){
                    // On the last frame the view is hidden rather than set to height 0. Its layout
                    // height keeps the last value set in the previous frames.
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };
        // Collapse speed of 1dp/ms
        anim.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }

    public void zoomIn(View view)
    {
        // The zoom range is 0.4 to 1.0 in steps of 0.1. The pivot is the top-left corner, so the
        // panel scales toward its origin.
        if(zoomScale < 1.0) {
            zoomScale = (float) (zoomScale + 0.1);
            backgroundPanel.setPivotX(0);
            backgroundPanel.setPivotY(0);
            backgroundPanel.setScaleX(zoomScale);
            backgroundPanel.setScaleY(zoomScale);
            // At full size, zoom in and Add Image are disabled. Zooming back out re-enables both.
            if(zoomScale >= 1.0)
            {
                zoomInButton.setEnabled(false);
                zoomInButton.setAlpha(0.5f);
                btnAddImage.setEnabled(false);
                btnAddImage.setAlpha(0.5f);
            }
            zoomOutButton.setEnabled(true);
            zoomOutButton.setAlpha(1f);

            btnAddLogo.setEnabled(true);
            btnAddLogo.setAlpha(1f);
        }
    }

    public void zoomOut(View view) {
        if(zoomScale > 0.4) {
            zoomScale = (float) (zoomScale - 0.1);
            backgroundPanel.setPivotX(0);
            backgroundPanel.setPivotY(0);
            backgroundPanel.setScaleX(zoomScale);
            backgroundPanel.setScaleY(zoomScale);
            // At the smallest size, zoom out and Add Logo are disabled. Zooming in re-enables
            // both.
            if(zoomScale <= 0.4)
            {
                zoomOutButton.setEnabled(false);
                zoomOutButton.setAlpha(0.5f);
                btnAddLogo.setEnabled(false);
                btnAddLogo.setAlpha(0.5f);
            }
            zoomInButton.setEnabled(true);
            zoomInButton.setAlpha(1f);
            btnAddImage.setEnabled(true);
            btnAddImage.setAlpha(1f);
        }
    }
    protected static class EffectOption {

        public final String label;
        public final PathEffect effect;

        /**
         * toString returns the label, so list adapters that render items by toString show the
         * label.
         */
        public EffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }

        @Override
        public String toString() {
            return label;
        }

    }

    /**
     * ReplacementSpan to render text with an arbitrary {@link PathEffect}.
     */
    private static class EffectSpan extends ReplacementSpan {

        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path strokePath = new Path();

        private int textWidth;

        public EffectSpan(int strokeWidth) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        public void setStrokeEffect(PathEffect effect) {
            strokePaint.setPathEffect(effect);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The stroke colour is taken from the text paint at measure time, so it follows the
            // colour of the span's text.
            strokePaint.setColor(paint.getColor());
            // The full stroke width is added so that half a stroke fits on each side of the
            // glyphs. For example, text 100 px wide with a stroke of 4 reserves 104 px.
            textWidth = (int) (paint.measureText(text, start, end) + strokePaint.getStrokeWidth());
            return textWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            strokePath.reset();
            paint.getTextPath(text.toString(), start, end, x, y, strokePath);
            strokePath.close();
            // The path is shifted right by half a stroke so the left edge is not cut off. The
            // second translate restores the canvas for whatever is drawn after this span.
            canvas.translate(strokePaint.getStrokeWidth() / 2f, 0);
            canvas.drawPath(strokePath, strokePaint);
            canvas.translate(-strokePaint.getStrokeWidth() / 2f, 0);
        }

    }


}
