/*
 * Passes ActionSdk calls to the Kuaishou TurboAgent library through reflection, printing and
 * swallowing the checked reflection exceptions. init picks a context, registers a dynamic proxy as
 * the OAID listener so that a delivered oaid lands in the oaid field, then calls initTurboAgent.
 * initTurboAgent builds a TurboConfig from the KS_APP_ID and KS_APP_NAME meta-data and the
 * AppUtils channel, initializes TurboAgent, records a description and sets initialized.
 * activateApp retries that setup while initialized is still false. reportActivation sends the
 * description once, with the oaid appended if one has arrived by then. The page resume and pause
 * calls go to TurboAgent, and onDestroy unregisters the listener.
 */
package soldavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

public class KuaiShouActionSdk implements ActionSdk {
    /**
     * Kept from init; only used here to resolve the context.
     */
    public Application application;
    /**
     * Context for TurboAgent setup and for the payEvent report; it stays null until init runs.
     */
    public Context context;
    /**
     * Built by initTurboAgent and, on the first activation, extended with the oaid; it is sent
     * once as the type "0" report text.
     */
    public String initDescription = "";
    public boolean activated = false;
    /**
     * Written by the proxy listener on each single-argument callback and read by reportActivation.
     */
    public String oaid = "";
    /**
     * Set only at the end of a successful initTurboAgent; it keeps init and activateApp from
     * initializing TurboAgent twice.
     */
    public boolean initialized = false;

    @Override
    public void init(Object application) {
        Log.i("OkKuaiShouActionSdk", "OkKuaiShouActionSdk init is called");

        Log.i("OkKuaiShouActionSdk", "obj instanceof Application");
        this.application = (Application) application;
        // Falls back to the Application object itself when it has no application context, so
        // context is never left null after init.
        if (this.application.getApplicationContext() != null){
            Log.i("OkKuaiShouActionSdk", "mApplication.getApplicationContext() is not null : " +
                    this.application.getApplicationContext());
            this.context = this.application.getApplicationContext();
        }
        else {
            Log.i("OkKuaiShouActionSdk", "mApplication.getApplicationContext() is null : ");
            this.context = this.application;
        }

        try
        {
            Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            Class<?> clsOAIDListener = Class.forName("com.kwai.monitor.log.OAIDListener");

            // 通过动态代理实现 OAIDListener，记录回调的 oaid
            Object oaidListenerImpl = Proxy.newProxyInstance(KuaiShouActionSdk.class.getClassLoader(),
                    new Class[]{clsOAIDListener}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Any single-argument call on the proxy is taken as the oaid callback;
                            // the handler returns null for every call.
                            if (args.length == 1) {
                                // The value is stored before the empty check, so an empty or null
                                // callback overwrites an earlier oaid; the early return only
                                // changes the log line.
                                oaid = (String) args[0];
                                if (TextUtils.isEmpty(oaid)){
                                    Log.i("OkKuaiShouActionSdk", "invoke: currentOaidValue is empty");
                                    return null;
                                } else {
                                    Log.i("OkKuaiShouActionSdk", "invoke: currentOaidValue = " + oaid);
                                }
                            }
                            return null;
                        }

                    });

            Method mthRegisterOAIDListener = clsTurboAgent.getDeclaredMethod("registerOAIDListener", Context.class, clsOAIDListener);
            // The listener is registered on every init call, even when the initialized guard below
            // skips the setup.
            mthRegisterOAIDListener.invoke(null, this.context, oaidListenerImpl);
            // Skips setup if an earlier init or activateApp already succeeded.
            if (!this.initialized) {
                initTurboAgent(this.context, clsTurboAgent);
            }
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void payEvent(String price) {
        try {
            Log.i("OkKuaiShouActionSdk", "payEvent: TurboAgent.onPay , price -> " + price);

            // A missing or unparsable price is not skipped: it stays 0, so onPay(0.0) and a type
            // "2" report are still sent.
            int totalFee = 0;
            if (!TextUtils.isEmpty(price)) {
                try {
                    totalFee = Integer.parseInt(price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method mthOnPay = clsTurboAgent.getDeclaredMethod("onPay", Double.TYPE);
            // The int becomes a double through its text form; for example, price "6" gives 6 and
            // then 6.0. No multiplication by 100 and no pay weight apply here.
            mthOnPay.invoke(null, Double.parseDouble(String.valueOf(totalFee)));
            String strTracking = String.format("TurboAgent.onPay(value=%s);", totalFee + "");
            // Uses the context stored by init, so init must have run for the report to have a
            // context.
            SdkHelper.reportAd(this.context, "kuaishou", "2", strTracking, null);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startApp(Activity activity) {
        try {
            Log.i("OkKuaiShouActionSdk", "startApp: call");
            Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Calls the no-argument onAppActive; unlike the other wrappers, no activity is stored.
            Method mthOnAppActive = clsTurboAgent.getDeclaredMethod("onAppActive");
            mthOnAppActive.invoke(null);
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i("OkKuaiShouActionSdk", "OkKuaiShouActionSdk activateApp is called");
        // The report runs before the setup retry below, so it carries whatever initDescription
        // held at that moment.
        reportActivation(activity);
        // Gives setup a second chance, this time with the activity's application context, if init
        // did not complete it.
        if (!this.initialized) {
            try {
                Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
                initTurboAgent(activity.getApplicationContext(), clsTurboAgent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerEvent(Activity activity) {
        // Activation is reported first, so the type "0" report precedes the type "1" register
        // report.
        reportActivation(activity);

        try {
            Log.i("OkKuaiShouActionSdk", "registerEvent: TurboAgent.onRegister()");
            Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method mthOnRegister = clsTurboAgent.getDeclaredMethod("onRegister");
            mthOnRegister.invoke(null);
            String strTracking = "TurboAgent.onRegister();";
            // The activity's application context is the report context here, not the context
            // stored by init.
            SdkHelper.reportAd(activity.getApplicationContext(), "kuaishou", "1", strTracking, null);
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(Activity activity) {
        Log.i("OkKuaiShouActionSdk", "OkKuaiShouActionSdk loginEvent is called, but It do nothing");

        // Only the one-time activation report is sent; TurboAgent gets no login call.
        reportActivation(activity);
    }

    // 激活只上报一次，有 oaid 时一并上报
    public final synchronized void reportActivation(Activity activity) {
        // Synchronized check-and-set means only one caller reports. The oaid is appended only if
        // it arrived before this first report, and the extended text replaces initDescription,
        // e.g. "TurboAgent.init(...)" becomes "TurboAgent.init(...), kuaiShouOaid=" followed by
        // the value.
        if (!this.activated) {
            this.activated = true;
            if (!TextUtils.isEmpty(this.oaid)) {
                this.initDescription = String.format("%s, kuaiShouOaid=%s", this.initDescription, this.oaid);
            }
            SdkHelper.reportAd(activity.getApplicationContext(), "kuaishou",
                    "0", this.initDescription, null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        try
        {
            Log.i("OkKuaiShouActionSdk", "onResume: TurboAgent.onPageResume()");
            Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method mthOnPageResume = clsTurboAgent.getDeclaredMethod("onPageResume", Activity.class);
            // Forwards the resumed activity to TurboAgent.onPageResume.
            mthOnPageResume.invoke(null, activity);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    public final void initTurboAgent(Context context, Class<?> clsTurboAgent) {
        // A null context returns quietly and leaves initialized false, so a later activateApp can
        // retry.
        if (context == null)
            return;

        try {
            String ksAppId = AppUtils.getMetaData(context, "KS_APP_ID");
            String ksAppName = AppUtils.getMetaData(context, "KS_APP_NAME");
            String okAdId = AppUtils.getChannel(context);

            Class<?> clsTurboConfig = Class.forName("com.kwai.monitor.log.TurboConfig");
            // The builder comes from the static create method of the nested TurboConfigBuilder
            // class, with the context as its only argument.
            Method mthCreate = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder").getDeclaredMethod("create", Context.class);
            Object objBuilder = mthCreate.invoke(null, context);
            // The builder's setters are looked up with getMethod on its runtime class, which finds
            // public methods, whereas TurboAgent's statics use getDeclaredMethod.
            Method mthSetAppId = objBuilder.getClass().getMethod("setAppId", String.class);
            mthSetAppId.invoke(objBuilder, ksAppId);
            Method mthSetAppName = objBuilder.getClass().getMethod("setAppName", String.class);
            mthSetAppName.invoke(objBuilder, ksAppName);

            Method mthSetAppChannel = objBuilder.getClass().getMethod("setAppChannel", String.class);
            // The channel from AppUtils.getChannel is the value passed as the app channel.
            mthSetAppChannel.invoke(objBuilder, okAdId);

            Method mthSetEnableDebug = objBuilder.getClass().getMethod("setEnableDebug", boolean.class);
            mthSetEnableDebug.invoke(objBuilder, true);

            Method mthBuild = objBuilder.getClass().getMethod("build");
            Object turboConfig = mthBuild.invoke(objBuilder);
            Method mthTurboAgentInit = clsTurboAgent.getDeclaredMethod("init", clsTurboConfig);

            // TurboAgent.init is looked up by its TurboConfig parameter type, which is why the
            // config class is loaded separately above.
            mthTurboAgentInit.invoke(null, turboConfig);
            this.initDescription = String.format("TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)\n" +
                    ".setAppId(ksAppId=%s)\n.setAppName(ksAppName=%s)\n.setAppChannel(okAdId=%s)" +
                    "\n.setEnableDebug(true)\n.build());", ksAppId, ksAppName, okAdId);
            // Reached only after every reflective call above returns, so any caught exception
            // leaves initialized false.
            this.initialized = true;
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try
        {
            Log.i("OkKuaiShouActionSdk", "onPause: TurboAgent.onPagePause()");
            Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method mthOnPagePause = clsTurboAgent.getDeclaredMethod("onPagePause", Activity.class);
            // Forwards the paused activity to TurboAgent.onPagePause, the counterpart of onResume.
            mthOnPagePause.invoke(null, activity);
        }
        catch(InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            Class<?> clsTurboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Unregisters the OAID listener through the no-argument call; the stored oaid value is
            // kept.
            Method mthUnRegisterOAIDListener = clsTurboAgent.getDeclaredMethod("unRegisterOAIDListener");
            mthUnRegisterOAIDListener.invoke(null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        // The ID is not passed on to TurboAgent.
        Log.i("OkKuaiShouActionSdk", "OkKuaiShouActionSdk setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
