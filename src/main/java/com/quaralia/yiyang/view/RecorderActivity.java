/*
 * Runs a video identity check. Once camera and microphone permission are held, it prepares a
 * camcorder preview on a TextureView. A tap on the start panel fetches validation data from the
 * FaceIdClient on a worker thread, shows it through TiaoZiUtil, and records for six seconds. A
 * Handler bound to the main thread then stops the recording and passes the file, the validation
 * data and the name and id from the launching Intent to a second request on another worker thread.
 * Its result comes back through runOnUiThread: a pass opens BaseWebLoader with the given url, and
 * every failure deletes the video and closes the activity.
 */
package com.quaralia.yiyang.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.j.i;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yiyang.util.TiaoZiUtil;
import com.quaralia.yiyang.util.UserInfo;
import com.quaralia.yiyang.util.Utils;
import com.tencent.cloud.cameralib.ICamcorder;
import com.tencent.cloud.cameralib.impl.CamcorderImpl;
import com.tencent.faceid.FaceIdClient;
import com.tencent.faceid.auth.CredentialProvider;
import com.tencent.faceid.model.GetLipLanguageRequest;
import com.tencent.faceid.model.GetLipLanguageResult;
import com.tencent.faceid.model.VideoIdCardIdentityRequest;
import com.tencent.faceid.model.VideoIdCardIdentityResult;

import java.io.File;

/**
 * The lifecycle hooks other than onCreate and onDestroy only log. All work is driven by onCreate,
 * the permission callback, the click listener and the Handler.
 */
public class RecorderActivity extends MOABaseActivity
{
    private static final String TAG = "Recorder";


    /**
     * Created in init once both permissions are held. The steps that later record, stop or read
     * the video file run only after a tap has started the flow.
     */
    private ICamcorder mCamcorder;
    /**
     * Built in onCreate and shared by the lip-language request and the identity request, then
     * released in onDestroy.
     */
    private FaceIdClient mFaceIdClient;
    private TextureView mTextureView;


    /**
     * Both request codes are handled the same way in onRequestPermissionsResult; they only tell
     * the two dialogs apart.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    private static final int REQUEST_PERMISSION_MIC_CODE = 2;

    /**
     * Held as fields so onDestroy can interrupt whichever request thread was started last.
     */
    private Thread lipThread;
    private Thread videoThread;
    private TiaoZiUtil tiaoZiUtil;
    LinearLayout llLips;
    LinearLayout llLiplanguage;
    LinearLayout llTips;
    TextView tvLips;
    TextView tvLipsAll;
    /**
     * Filled from the launching Intent. onCreate finishes the activity when either extra is
     * absent, so the identity request only runs with values taken from the Intent.
     */
    private String name = "";
    private String id = "";
    /**
     * Optional. On a successful check it is appended to the base page address given to
     * BaseWebLoader.
     */
    private String url = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        setLayout(R.layout.activity_camera);
        getNbBar().setNBTitle("");
        // The client is built before the extras are checked, so onDestroy has a client to release
        // even when the activity finishes early.
        mFaceIdClient = new FaceIdClient(getApplicationContext(), UserInfo.APP_ID);
        llLiplanguage = findViewById(R.id.ll_liplanguage);
        llTips = findViewById(R.id.ll_tips);
        llLips = findViewById(R.id.ll_lips);
        tvLips = findViewById(R.id.tv_lips);
        tvLipsAll = findViewById(R.id.tv_lips_all);
        mTextureView = findViewById(R.id.surface_view);

        // A missing extra ends the activity before the layout listener, click listener and tryInit
        // are set up, so no permission dialog or camera start happens.
        if (getIntent().hasExtra("name"))
        {
            name = getIntent().getStringExtra("name");
        }
        else
        {
            i.a(this, "");
            finish();
            return;
        }

        if (getIntent().hasExtra(""))
        {
            id = getIntent().getStringExtra("");
        }
        else
        {
            i.a(this, "");
            finish();
            return;
        }

        // When this extra is absent, url keeps its initial field value.
        if (getIntent().hasExtra("url"))
        {
            url = getIntent().getStringExtra("url");
        }

        // TextureView 是可变化的视图，需要做宽高的调节
        mTextureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself on its first call, because the height change below
                // triggers another layout pass that would otherwise call it again. The older
                // method name is used below JELLY_BEAN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    mTextureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    mTextureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int width = mTextureView.getWidth();
                // Gives the preview a 3:4 width-to-height shape. For example, a width of 1080
                // gives round(1080 / 0.75) = 1440.
                int height = Math.round(width / 0.75f);
                ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
                layoutParams.height = height;
                mTextureView.setLayoutParams(layoutParams);
                Log.d(TAG, "TextureView,onGlobalLayout(): w=" + width + "" + height);
            }
        });
        llLiplanguage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The start panel is hidden and disabled so a second tap cannot launch another
                // request while one is running. The tips are swapped for the lip-text area.
                tiaoZiUtil.stopTv();
                llLiplanguage.setVisibility(View.INVISIBLE);
                llLiplanguage.setEnabled(false);
                llTips.setVisibility(View.GONE);
                llLips.setVisibility(View.VISIBLE);
                String bucketName = UserInfo.BUCKET_NAME;//文件存入的bucket名
                CredentialProvider credentialProvider = new CredentialProvider(UserInfo.APP_ID, UserInfo.SECRET_ID, UserInfo.SECRET_KEY);
                // A signature valid for UserInfo.EFFECTIVE_DURATION is built on each tap for the
                // lip-language request.
                String sign = credentialProvider.getMultipleSign(bucketName, UserInfo.EFFECTIVE_DURATION);
                sendRequest(bucketName, sign, "");
            }
        });
        // Constructed still inside onCreate, so it exists before any click can be delivered to the
        // listener above.
        tiaoZiUtil = new TiaoZiUtil(tvLips, tvLipsAll, 1000);
        // 尝试初始化,会验证权限
        tryInit();
    }

    /**
     * Maps a status code from the identity result. Only 0 returns true. Every other code calls
     * toast and returns false, with the listed codes falling into three groups and anything else
     * taking the default. Because toast posts to the UI thread, videoThread can call this
     * directly.
     */
    private boolean getResult(int code)
    {
        switch (code)
        {
            case 0:
            {
                return true;
            }

            case -5007:
            case -5008:
            case -5009:
            case -5010:
            case -5012:
            case -5013:
            case -5015:
            case -5016:
            {
                toast("");
            }
            break;

            case -5801:
            case -5802:
            {
                toast("");
            }
            break;
            case -5803:
            case -5804:
            {
                toast("");
            }
            break;

            default:
                toast("");
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // The release is wrapped so that an exception here does not skip interrupting the
            // threads and clearing the handler.
            mFaceIdClient.release();
        }
        catch (Exception e)
        {
            // ignore
        }
        if (lipThread != null)
        {
            lipThread.interrupt();
        }
        if (videoThread != null)
        {
            videoThread.interrupt();
        }
        // Drops the pending 6000 ms Runnable, so it cannot stop recording or start the identity
        // request after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);

        Log.d(TAG, "onDestroy() called");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(TAG, "onPause() called");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case REQUEST_PERMISSION_CAMERA_CODE:
            case REQUEST_PERMISSION_MIC_CODE:
                // Only grantResults[0] is checked because each request asks for a single
                // permission. On a grant tryInit runs again, so granting the camera leads on to
                // the microphone request. A denial leaves the activity without a camcorder.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    tryInit();
                }
                break;
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.d(TAG, "onRestart() called");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume() called");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d(TAG, "onStart() called");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d(TAG, "onStop() called");
    }


    /**
     * Returns true below API level M, where permissions are granted at install. Otherwise, if the
     * permission is not yet granted, it starts the request and returns false, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private boolean hasCameraPermission()
    {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA_CODE);
            return false;
        }

        return true;
    }

    private boolean hasMicPermission()
    {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED))
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_MIC_CODE);
            return false;
        }
        return true;
    }


    /**
     * The && short-circuits, so the microphone is asked for only after the camera is granted, and
     * at most one permission dialog is open at a time.
     */
    private void tryInit()
    {
        if (hasCameraPermission() && hasMicPermission())
        {
            init();
        }
    }

    private void init()
    {
        mCamcorder = new CamcorderImpl();
        // The camcorder is bound to the TextureView that onCreate resizes, so the preview shows
        // there.
        mCamcorder.init(mTextureView);
        // 状态更新事件
        mCamcorder.setOnStateListener(new ICamcorder.OnStateListener()
        {
            @Override
            public void onLog(String tag, String msg)
            {
                Log.d(tag, msg);
            }

            @Override
            public void onAnythingFailed(Exception e)
            {
                // Each reported failure starts another prepareAsync, with no limit on attempts.
                mCamcorder.prepareAsync();
            }

            @Override
            public void onCamcorderPrepared()
            {
            }
        });
        mCamcorder.prepareAsync();
    }


    /**
     * Called on the UI thread from every failing branch of the identity check. It restores the
     * start panel, deletes the recorded file if one exists, and finishes the activity.
     */
    private void reset()
    {
        llLiplanguage.setVisibility(View.VISIBLE);
        llLiplanguage.setEnabled(true);
        llTips.setVisibility(View.VISIBLE);
        llLips.setVisibility(View.GONE);
        tiaoZiUtil.stopTv();
        if (mCamcorder.getVideoFile().exists())
        {
            mCamcorder.getVideoFile().delete();
        }
        finish();
    }

    /**
     * 获取唇语验证数据，并开始录制视频
     */
    private void sendRequest(String bucketName, String sign, String seq)
    {
        // Called on the UI thread from the click. The blocking getLipLanguage call runs on
        // lipThread.
        final GetLipLanguageRequest request = new GetLipLanguageRequest(bucketName, seq);
        request.setSign(sign);

        lipThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    GetLipLanguageResult response = mFaceIdClient.getLipLanguage(request);
                    if (response != null)
                    {
                        // verCode is final so the delayed Runnable can capture it. It is later
                        // sent as validateData with the video.
                        final String verCode = response.getValidateData();
                        // 开启提词器
                        tiaoZiUtil.startTv(verCode);
                        // Recording starts right after the text is shown. The Runnable posted on
                        // handler stops it 6 * 1000 = 6000 ms later, on the main thread.
                        mCamcorder.startRecord();
                        //延时，获取视频验证结果
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                toast("正在认证，请稍后~");
                                mCamcorder.stopRecord();
                                // A fresh signature is built for the identity request rather than
                                // reusing the one made at the click.
                                String bucketName = UserInfo.BUCKET_NAME;//文件存入的bucket名
                                CredentialProvider credentialProvider = new CredentialProvider(UserInfo.APP_ID, UserInfo.SECRET_ID, UserInfo.SECRET_KEY);
                                String sign = credentialProvider.getMultipleSign(bucketName, UserInfo.EFFECTIVE_DURATION);
                                onVideoRecordActivityResult(verCode, bucketName, sign);
                            }
                        }, 6 * 1000);
                    }
                    else
                    {
                        // A null response restores the start panel on the UI thread, so the user
                        // can tap again without the activity finishing.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                i.a(RecorderActivity.this, "");
                                llLiplanguage.setVisibility(View.VISIBLE);
                                llLiplanguage.setEnabled(true);
                                llTips.setVisibility(View.VISIBLE);
                                llLips.setVisibility(View.GONE);
                                tiaoZiUtil.stopTv();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    // Any exception from the request gets the same recovery as a null response.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            i.a(RecorderActivity.this, "");
                            llLiplanguage.setVisibility(View.VISIBLE);
                            llLiplanguage.setEnabled(true);
                            llTips.setVisibility(View.VISIBLE);
                            llLips.setVisibility(View.GONE);
                            tiaoZiUtil.stopTv();
                        }
                    });
                }
            }
        };
        lipThread.start();
    }

    /**
     * 视频身份认证
     */
    private void sendRequest(final String personName, final String personId, final String validateData,
                             final String videoPath, final String seq, String bucketName, String sign)
    {
        // Combines the validateData from the lip-language step with the recorded video path and
        // the person's id and name.
        final VideoIdCardIdentityRequest request = new VideoIdCardIdentityRequest(bucketName, validateData, videoPath, personId, personName, seq);
        request.setSign(sign);

        videoThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    VideoIdCardIdentityResult response = mFaceIdClient.videoIdCardIdentity(request);
                    if (response != null)
                    {
                        // A pass needs every check in order: result code 0, the live status and
                        // the compare status both passing getResult, and a similarity above 75. A
                        // similarity of exactly 75 fails.
                        if (response.getCode() == 0)
                        {
                            // 活体检测是否通过
                            if (getResult(response.getLiveStatus()))
                            {
                                // 比对是否通过
                                if (getResult(response.getCompareStatus()))
                                {
                                    if (response.getSimilarity() > 75)
                                    {
                                        // Every outcome is applied inside runOnUiThread, because
                                        // the views and startActivity must be touched from the
                                        // main thread.
                                        runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                tiaoZiUtil.stopThread();
                                                i.a(RecorderActivity.this, "");
                                                Intent intent = new Intent(getContext(), BaseWebLoader.class);
                                                // The page address is a base string with url
                                                // appended.
                                                intent.putExtra("PAGE_URL", com.quaralia.frame.core.c.a.a.b("") + url);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                    }
                                    else
                                    {
                                        runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                i.a(RecorderActivity.this, "");
                                                reset();
                                            }
                                        });
                                    }
                                }
                                else
                                {
                                    // These two branches only reset, because getResult has already
                                    // called toast for the failing code.
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            reset();
                                        }
                                    });
                                }
                            }
                            else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        reset();
                                    }
                                });
                            }
                        }
                        else
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    i.a(RecorderActivity.this, "");
                                    reset();
                                }
                            });
                        }
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                i.a(RecorderActivity.this, "");
                                reset();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            i.a(RecorderActivity.this, "");
                            reset();
                        }
                    });
                }
            }
        });
        videoThread.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so Runnables posted from
     * lipThread still run there.
     */
    private Handler handler = new Handler();

    public void onVideoRecordActivityResult(final String validateData, String bucketName, String sign)
    {
        // Runs on the main thread from the delayed Runnable, right after stopRecord, and reads the
        // file the camcorder wrote.
        String videoPath = mCamcorder.getVideoFile().getAbsolutePath();
        Log.i("", "video path = " + videoPath);
        Log.i("", String.format("文件路径 %s 大小%s", videoPath, Utils.getFileSizeString(Utils.getFileSize(new File(videoPath)))));

        // Uses the name and id fields read in onCreate. This overload starts videoThread and
        // returns at once.
        sendRequest(name, id, validateData, videoPath, "", bucketName, sign);

    }

    /**
     * Wraps i.a in runOnUiThread so that the worker threads can call it.
     */
    private void toast(final String string)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                i.a(RecorderActivity.this, string);
            }
        });
    }


}
