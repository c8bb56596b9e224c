/*
 * Wraps a remote number-lookup service reached over Android binding, behind a process-wide
 * singleton built on the application context. bindService checks once whether the service package
 * is installed, binds, and blocks up to ten seconds on LOCK until onServiceConnected stores the
 * proxy in service and calls notifyAll. The synchronous queries run on a BackgroundTaskRunner with
 * a timeout and rebind when service is null or a DeadObjectException shows the remote process
 * died. queryNumberInfo does not wait: when no proxy exists it posts a message to a private
 * HandlerThread, which binds and then runs the query. The shared state is service and bindState;
 * once bindState is known it is cached.
 */
package app.number.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.model.CallRecord;
import app.model.ScanReport;
import numberservice.NumberCallback;
import numberservice.NumberService;
import tasks.BackgroundTaskRunner;
import tasks.LoggingExceptionHandler;

import java.util.concurrent.Callable;

public class NumberServiceClient {

    private static final String TAG = "a";

    /**
     * Public and mutable. It gates debug logs and stack traces, but the handler's bind-failure
     * error and the mark-call errors are logged whether or not it is set.
     */
    public static boolean DEBUG = true;

    /**
     * Message code for the handler thread's bind-then-query path. It carries a Pair of record and
     * callback.
     */
    private static final int MSG_BIND_AND_QUERY = 201;

    /**
     * Both are created by startHandlerThread from the constructor, so sendQueryMessage can always
     * obtain messages.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Monitor for handing the proxy from onServiceConnected to a thread blocked in bindService.
     */
    private static final Object LOCK = new Object();

    /**
     * Values for bindState. Only BIND_OK lets queries go through.
     */
    private static final int BIND_UNKNOWN = 0;
    private static final int BIND_OK = 1;
    private static final int BIND_NOT_INSTALLED = 2;

    private Context context;
    /**
     * Null until the connection arrives. It is reset on disconnect and when a call throws
     * DeadObjectException.
     */
    public NumberService service;

    /**
     * Starts at BIND_UNKNOWN (0). updateBindState moves it to BIND_OK or BIND_NOT_INSTALLED, and
     * neither value is ever reset.
     */
    private int bindState;

    private static NumberServiceClient instance;

    /**
     * The application context is kept so the singleton does not hold an Activity. The given
     * context is used only if getApplicationContext returns null.
     */
    private NumberServiceClient(Context context) {
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
        startHandlerThread();
    }

    /**
     * An empty or null name gives false without asking PackageManager. With
     * GET_UNINSTALLED_PACKAGES the lookup also matches packages removed but with data kept, so
     * only NameNotFoundException yields false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        // 包名为null或者是空
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // 获取PackageManager对象
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Probes the package only while the state is unknown. The probe result is cached, so a service
     * installed after a negative check is never seen by this instance.
     */
    private int updateBindState() {
        switch (bindState) {
            case BIND_UNKNOWN:
                if (isPackageInstalled(context, "com.ted.number")) {
                    bindState = BIND_OK;
                } else {
                    bindState = BIND_NOT_INSTALLED;
                    if (DEBUG) {
                        Log.d(TAG, "check package NOT_INSTALLED");
                    }
                }
                break;
            case BIND_NOT_INSTALLED:
                if (DEBUG) {
                    Log.d(TAG, "check package NOT_INSTALLED.");
                }
                break;
            default:
                break;
        }
        if (DEBUG) {
            Log.d(TAG, "check package INSTALLED.");
        }
        return bindState;
    }

    /**
     * Locks on the class, so concurrent first calls create exactly one instance. Later calls
     * ignore their context argument.
     */
    public static NumberServiceClient getInstance(Context context) {
        synchronized (NumberServiceClient.class) {
            if (instance == null) {
                instance = new NumberServiceClient(context);
            }
            return instance;
        }
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (DEBUG) {
                Log.d(TAG, "onServiceConnected...");
            }

            // 得到服务对象
            synchronized (LOCK) {
                // asInterface turns the raw binder into a typed proxy. notifyAll inside the lock
                // wakes every bindService call waiting for it.
                service = NumberService.Stub.asInterface(binder);
                LOCK.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (DEBUG) {
                Log.d(TAG, "onServiceDisconnected...");
            }
            // The next query sees null and calls bindService again.
            service = null;
        }
    };

    /**
     * Synchronized and idempotent: a live thread with a handler is reused, and otherwise both are
     * created anew.
     */
    private synchronized void startHandlerThread() {
        if (handler != null && handlerThread != null && handlerThread.isAlive()) {
            return;
        }

        handlerThread = new HandlerThread("myHandlerThread");
        handlerThread.start();
        handlerThread.setUncaughtExceptionHandler(new LoggingExceptionHandler());
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_BIND_AND_QUERY:
                        // Runs on the handler thread, so the up-to-ten-second wait does not block
                        // the caller. Queued messages are handled one at a time.
                        bindService();
                        if (service != null && bindState == BIND_OK) {
                            // The cast holds because sendQueryMessage is the only place that posts
                            // this code. The query's return value is not used here.
                            Pair<CallRecord, NumberCallback> pair = (Pair<CallRecord, NumberCallback>) msg.obj;
                            try {
                                service.queryNumberInfo(pair.first, pair.second);
                            } catch (RemoteException e) {
                                if (DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.e(TAG, "**** MSG_BIND_AND_QUERY -- error bind service");
                        }
                        break;
                }
            }
        };
    }

    /**
     * Returns city name plus carrier name, each part possibly empty. For example, a carrier code
     * of "CU" and a non-empty city give the city followed by the second carrier label. A "NONE"
     * code and no city give "".
     */
    public static String getOperatorName(Context context, String number) {
        NumberServiceClient numberServiceClient = NumberServiceClient.getInstance(context);
        // The carrier code is "NONE" when the number is empty, the call times out, or the service
        // gives null. None of these match the three codes, so the carrier part stays empty.
        String operatorCode = numberServiceClient.queryCarrierCode(number, 100);
        String operatorName = "";
        if ("CM".equals(operatorCode)) {
            operatorName = "移动";
        } else if ("CU".equals(operatorCode)) {
            operatorName = "联通";
        } else if ("CE".equals(operatorCode)) {
            operatorName = "电信";
        }
        String cityName = numberServiceClient.queryCityName(number, 100);
        if (!TextUtils.isEmpty(cityName)) {
            operatorName = cityName + operatorName;
        }

        return operatorName;
    }

    /**
     * Hands the record and callback to the handler thread, which binds before it queries.
     */
    private void sendQueryMessage(CallRecord record, NumberCallback callback) {
        Message msg = handler.obtainMessage(MSG_BIND_AND_QUERY);
        msg.obj = Pair.create(record, callback);
        handler.sendMessage(msg);
    }

    /**
     * Only NONE exists. Its name is the sentinel string that queryCarrierCode returns when it
     * finds no code.
     */
    public enum LookupState {
        NONE,
    }

    /**
     * Skips work when a proxy already exists. Otherwise it runs the blocking bindService on a
     * background runner.
     */
    public void bindServiceAsync() {
        if (service != null) {
            return;
        }

        BackgroundTaskRunner runner = new BackgroundTaskRunner(TAG);
        runner.execute(new Runnable() {

            @Override
            public void run() {
                bindService();
            }
        });
    }

    /**
     * Returns early if the package is missing. Otherwise it returns when the connection arrives,
     * after ten seconds, or on interrupt, so callers must check service again.
     */
    public void bindService() {
        if (DEBUG) {
            Log.d(TAG, "bind service begin.");
        }
        if (updateBindState() != BIND_OK) {
            // 号码识别服务未安装
            return;
        }

        // Setting the package makes the intent explicit, which Android requires for bindService.
        Intent intent = new Intent("com.ted.number.service");
        intent.setPackage("com.ted.number");

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        synchronized (LOCK) {
            // The check and the wait are under the same lock as the notify, so a connection that
            // arrives between bindService and this point is not missed.
            if (service == null) {
                try {
                    LOCK.wait(10 * 1000);
                } catch (InterruptedException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (DEBUG) {
            Log.d(TAG, "bind service end.");
        }
    }

    /**
     * Returns null for an empty number, for timeout, or when the service cannot be reached. After
     * DeadObjectException it rebinds and tries once more. A plain RemoteException also falls
     * through to one retry on the same proxy.
     */
    public String queryCityName(final String number, long timeout) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        BackgroundTaskRunner runner = new BackgroundTaskRunner(TAG);
        return runner.callWithTimeout(new Callable<String>() {

            @Override
            public String call() {
                if (NumberServiceClient.this.service == null) {
                    bindService();
                }

                if (NumberServiceClient.this.service != null && NumberServiceClient.this.bindState == BIND_OK) {
                    try {
                        return NumberServiceClient.this.service.queryCityName(number);
                    } catch (DeadObjectException e) {
                        if (DEBUG) {
                            Log.e(TAG, "DeadObjectException emit: " + e);
                        }
                        NumberServiceClient.this.service = null;
                        bindService();
                    } catch (RemoteException e) {
                        if (DEBUG) {
                            Log.e(TAG, "RemoteException emit: " + e);
                        }
                    }

                    // A local copy keeps a concurrent disconnect from nulling the field between
                    // the check and the call.
                    NumberService current = NumberServiceClient.this.service;
                    if (current != null) {
                        try {
                            return current.queryCityName(number);
                        } catch (RemoteException e) {
                            if (DEBUG) {
                                Log.e(TAG, "RemoteException emit: " + e);
                            }
                            return null;
                        }
                    }
                }
                return null;
            }
        }, timeout);
    }

    /**
     * Works like queryCityName, but a null result from any path is turned into "NONE", so callers
     * never get null.
     */
    public String queryCarrierCode(final String number, long timeout) {
        if (TextUtils.isEmpty(number)) {
            return LookupState.NONE.name();
        }
        BackgroundTaskRunner runner = new BackgroundTaskRunner(TAG);
        String result = runner.callWithTimeout(new Callable<String>() {

            @Override
            public String call() {
                if (NumberServiceClient.this.service == null) {
                    bindService();
                }

                if (NumberServiceClient.this.service != null && NumberServiceClient.this.bindState == BIND_OK) {
                    try {
                        return NumberServiceClient.this.service.queryCarrierCode(number);
                    } catch (DeadObjectException e) {
                        if (DEBUG) {
                            Log.e(TAG, "DeadObjectException emit: " + e);
                        }
                        NumberServiceClient.this.service = null;
                        bindService();
                    } catch (RemoteException e) {
                        if (DEBUG) {
                            Log.e(TAG, "RemoteException emit: " + e);
                        }
                    }

                    NumberService current = NumberServiceClient.this.service;
                    if (current != null) {
                        try {
                            return current.queryCarrierCode(number);
                        } catch (RemoteException e) {
                            if (DEBUG) {
                                Log.e(TAG, "RemoteException emit: " + e);
                            }
                            return null;
                        }
                    }
                }
                return null;
            }
        }, timeout);

        if (result == null) {
            return LookupState.NONE.name();
        }

        return result;
    }

    /**
     * The one-second timeout bounds the caller's wait, and the result is discarded. A
     * NullPointerException means no proxy was bound. It and RemoteException each trigger one
     * rebind-if-null and one retry, whose failure is only logged.
     */
    public void deleteMark(final String number) {
        BackgroundTaskRunner runner = new BackgroundTaskRunner(TAG);
        runner.callWithTimeout(new Callable<String>() {

            @Override
            public String call() {
                if (NumberServiceClient.this.service == null) {
                    bindService();
                }
                try {
                    NumberServiceClient.this.service.deleteMark(number);
                } catch (RemoteException e) {
                    if (NumberServiceClient.this.service == null) {
                        bindService();
                    }
                    try {
                        NumberServiceClient.this.service.deleteMark(number);
                    } catch (RemoteException e1) {
                        Log.e("deleteMark", e1.toString());
                    } catch (NullPointerException e1) {
                        Log.e("markNumber", e1.toString());
                    }
                } catch (NullPointerException e) {
                    if (NumberServiceClient.this.service == null) {
                        bindService();
                    }
                    try {
                        NumberServiceClient.this.service.deleteMark(number);
                    } catch (RemoteException e1) {
                        Log.e("markNumber", e1.toString());
                    } catch (NullPointerException e1) {
                        Log.e("markNumber", e1.toString());
                    }
                }
                return null;
            }
        }, 1000);
    }

    /**
     * Fire-and-forget: it returns at once. It retries markNumber once after a NullPointerException
     * or RemoteException, rebinding first if service is null.
     */
    public void reportNumber(final String number, final String name, final int type,
                             final int count) {
        BackgroundTaskRunner runner = new BackgroundTaskRunner(TAG);
        runner.execute(new Runnable() {

            @Override
            public void run() {
                if (NumberServiceClient.this.service == null) {
                    bindService();
                }
                try {
                    NumberServiceClient.this.service.markNumber(number, name, type, count);
                } catch (NullPointerException e) {
                    if (NumberServiceClient.this.service == null) {
                        bindService();
                    }
                    try {
                        NumberServiceClient.this.service.markNumber(number, name, type, count);
                    } catch (RemoteException e1) {
                        Log.e("markNumber", e1.toString());
                    } catch (NullPointerException e1) {
                        Log.e("markNumber", e1.toString());
                    }
                } catch (RemoteException e) {
                    if (NumberServiceClient.this.service == null) {
                        bindService();
                    }
                    try {
                        NumberServiceClient.this.service.markNumber(number, name, type, count);
                    } catch (RemoteException e1) {
                        Log.e("markNumber", e1.toString());
                    } catch (NullPointerException e1) {
                        Log.e("markNumber", e1.toString());
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null record or a 500 timeout. With no proxy it never binds on this path.
     * It queues the query for the handler thread and tells the callback the service is not ready,
     * so the result can only reach the caller through the callback.
     */
    public ScanReport queryNumberInfo(final CallRecord record, final NumberCallback callback) {
        if (record == null) {
            return null;
        }
        BackgroundTaskRunner runner = new BackgroundTaskRunner(TAG);
        return runner.callWithTimeout(new Callable<ScanReport>() {

            @Override
            public ScanReport call() {
                NumberService current = NumberServiceClient.this.service;
                if (current == null) {
                    Log.e(TAG, "***** async queryNumberInfo : mPageService == null");
                    // bind and query later on the handler thread
                    sendQueryMessage(record, callback);
                    callback.onServiceNotReady();
                    return null;
                }
                try {
                    return current.queryNumberInfo(record, callback);
                } catch (DeadObjectException e) {
                    if (DEBUG) {
                        Log.e(TAG, "DeadObjectException emit: " + e);
                    }
                    if (NumberServiceClient.this.service != null) {
                        NumberServiceClient.this.service = null;
                    }
                    // Clears the dead proxy above so the handler thread rebinds and repeats the
                    // query. Other RemoteExceptions are not retried.
                    sendQueryMessage(record, callback);
                } catch (RemoteException e) {
                    if (DEBUG) {
                        Log.e(TAG, "RemoteException emit: " + e);
                    }
                }
                return null;
            }
        }, 500);
    }
}
