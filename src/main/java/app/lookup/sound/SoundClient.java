/*
 * Fetches a pronunciation sound for a dictionary base and text from a sound server and routes the
 * outcome to a Handler. showSoundDialog shows a one-time notice before the first play. playSound
 * clears that preference flag and calls the DictionaryController's showAlert. requestSound builds
 * a checksummed GET request, and FetchTask runs executeRequest in the background. onPostExecute
 * then posts the downloaded bytes, an error code or a server message to SoundHandler, which loads
 * the bytes or shows a dialog. The id in imei and the baseVersions overrides are static and shared
 * by all instances.
 */
package app.lookup.sound;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog2.ComponentItem;
import app.dictionary.DictionaryController;
import app.dictionary.DirectionListener;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see #showSoundDialog(FragmentActivity, int, String, String)
 * @see #playSound(FragmentActivity, String, int, String)
 * @see #requestSound(Context, String, String, android.os.Handler)
 */
public class SoundClient
{
    public static SoundClient instance;

    /**
     * Per-base version overrides: requestSound prefers an entry here over the product item's own
     * version. The map starts empty in the static block.
     */
    public final static Map<String, String> baseVersions;

    /**
     * @return the text of the first non-empty "error" element, 0 for a missing stream, 1 otherwise
     */
    public final Object parseErrorMessage(InputStream is)
    {
        // 0 matches SoundHandler.ERROR_INTERNET and 1 matches ERROR_SERVER, so the return value
        // can go straight into an ERROR message.
        if (is == null) {
            return 0;
        }

        String errorMsg = null;
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            factory.setIgnoringElementContentWhitespace(true);
            factory.setExpandEntityReferences(false);

            DocumentBuilder parser = factory.newDocumentBuilder();
            Document doc = parser.parse(is);
            NodeList list = doc.getElementsByTagName("error");
            // Takes the trimmed value of the first child of the first error element that has
            // children. Example: <r><error> Bad text </error></r> yields "Bad text". Any parse
            // failure falls through to 1.
            for (int temp = 0; temp < list.getLength(); temp++) {
                Node node = list.item(temp);
                String name = null;
                if (node.hasChildNodes()) {
                    name = node.getChildNodes().item(0).getNodeValue();
                    name = name.trim();
                }
                if (name != null) {
                    errorMsg = name;
                    break;
                }
            }
            if (errorMsg != null) {
                return errorMsg;
            }
        } catch (Exception e) {
            // ignored, reported as a generic server error
        }

        return 1;
    }        
    
    private class FetchTask extends AsyncTask<RequestHolder, Void, Result>
    {
        public final Handler handler;

        public FetchTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Result doInBackground(RequestHolder... holders) {
            RequestHolder h = holders[0];
            // A null holder gives a null result, which onPostExecute reports as error code 2.
            return h != null ? executeRequest(h.request): null;
        }

        @Override
        public void onPostExecute(Result result) {
            super.onPostExecute(result);

            Message message;
            if (result == null) {
                // Code 2 matches neither ERROR_INTERNET nor ERROR_SERVER, so SoundHandler shows
                // its dialog with no message text.
                message = handler.obtainMessage(SoundHandler.ERROR, 2);
            } else {
                message = handler.obtainMessage(!result.error ? SoundHandler.SUCCESS : SoundHandler.ERROR, result.data);
            }
            message.sendToTarget();
        }
    }

    private class Result
    {
        public Object data = null;
        public boolean error = false;

        public Result() {}
    }

    public final Result executeRequest(HttpRequest request){

        if (request == null) {
            return null;
        }

        Result result = new Result();
        HttpURLConnection con = null;
        try {
            URL url = new URL(request.buildUrl());
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // getResponseCode sends the request and waits for the reply, bounded by the 5 second
            // connect and read timeouts set just above.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream is = con.getInputStream();
                result.data = readStream(is);
            }
            else {
                // A non-200 reply is parsed for a server message; a missing error stream gives
                // code 0.
                result.data = parseErrorMessage(con.getErrorStream());
                result.error = true;
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, a timeout or an error while reading the
            // body, is reported as code 0, the internet error.
            result.data = parseErrorMessage(null);
            result.error = true;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return result;
    }

    public final byte[] readStream(final InputStream is) throws Exception {
        BufferedInputStream in = new BufferedInputStream(is);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            final int BUFSIZE = 8192;
            int bytesRead = -1;
            final byte[] buf = new byte[BUFSIZE];
            // Copies in 8 KB chunks until end of stream. Only the byte buffer is closed here; the
            // connection is released by disconnect in executeRequest.
            while ((bytesRead = in.read(buf, 0, buf.length)) != -1) {
                bo.write(buf, 0, bytesRead);
            }
            return bo.toByteArray();
        } finally {
            bo.close();
        }
    }

    public static void showSoundDialog(FragmentActivity activity, int position, String baseId, String soundText)
    {
        // The preference defaults to true, so the notice appears until playSound first stores
        // false; demo mode gets its own wording.
        if (AppUtils.getPrefBoolean("KEY_FIRST_DLG_SLOVOSOUND", true))
        {
            String message;
            if (LaunchApplication.isDemo()) {
                message = ResourceUtils.getStringByName("extsound_dialog_msg_demo");
            } else {
                message = ResourceUtils.getStringByName("extsound_dialog_msg");
            }

            // SoundPlayTask defers the playSound call with the same arguments.
            AppUtils.showMessageWithOk(activity, message, new SoundPlayTask(activity, baseId, position, soundText));
        }
        else
        {
            playSound(activity, baseId, position, soundText);
        }
    }

    /**
     * @see SoundPlayTask#run()
     */
    public static void playSound(FragmentActivity activity, String baseId, int position, String soundText)
    {
        // Clearing the flag first means the notice is not shown again even when no controller is
        // found below.
        AppUtils.getDefaultPreferences().edit().putBoolean("KEY_FIRST_DLG_SLOVOSOUND", false).apply();

        DictionaryController launcher = LaunchApplication.instance.getDictionaryController(activity);
        if (launcher != null) {
            launcher.showAlert(activity, baseId, position, soundText);
        }
        else {
            Log.e("shdd", "Cant get Launcher for play slovoSound");
        }
    }

    /**
     * Shared by all instances; filled once from AppUtils.createAndroidIdUuid when empty, then
     * reused in every request and checksum.
     */
    public static String imei;

    public void requestSound(Context context, String baseId, String soundText, Handler h)
    {
        HttpRequest request = new HttpRequest(0, context.getString(R.string.sound_server));
        String baseVersion = null;
        ComponentItem e = LaunchApplication.getCurrentProduct().findItem(baseId, LaunchApplication.isDemo());
        RequestHolder holder = null;
        if (e != null) {
            baseVersion = e.version;

            if (baseVersions.containsKey(baseId)) {
                baseVersion = baseVersions.get(baseId);
            }

            if (TextUtils.isEmpty(imei)) {
                imei = app.util.AppUtils.createAndroidIdUuid(context).toString();
            }

            final String protocol = "1";
            request.params.put("protocol", protocol);
            request.params.put("base_id", baseId);
            request.params.put("base_version", baseVersion);
            request.params.put("sound_text", soundText);
            request.params.put("imei", imei);

            // The checksum covers the five parameter values joined by "::" in parameter order. For
            // example, protocol 1, base en, version 3 and text cat give "1::en::3::cat::" followed
            // by the id. getBytes here uses the platform default charset.
            String s =  protocol + "::" + baseId + "::" + baseVersion + "::" + soundText + "::" + imei;
            String checksum = null;
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(s.getBytes());
                checksum =  HttpRequest.toHex(digest);
            }
            catch (NoSuchAlgorithmException ex) {
                // Every Java platform is required to provide MD5, so this path is not expected and
                // is raised as an Error.
                throw new Error("Missing MD5 Algorithm", ex);
            }
            request.params.put("checksum", checksum);

            holder = new RequestHolder(request);
        }

        // Without a product item for this base no request is built, and the handler receives no
        // message at all.
        if (holder == null) {
            Log.e("shdd", "Slovosound : Cant create request for:  baseId = [" + baseId + "], soundText = [" + soundText + "], h = [" + h + "]");
            return;
        }

        // The fetch runs off the UI thread, and its outcome reaches h through onPostExecute.
        new FetchTask(h).execute(holder);
    }

    /**
     * Marker type for the handler's listener. SUCCESS casts it to DirectionListener, so any target
     * passed in must also be one.
     */
    public interface SoundTarget {

    }

    public static class SoundHandler extends Handler
    {
        /**
         * SUCCESS and ERROR are message what values; ERROR_INTERNET and ERROR_SERVER are Integer
         * payloads carried in the obj of an ERROR message.
         */
        static final int SUCCESS = 1;
        static final int ERROR = 2;
        static final int ERROR_INTERNET = 0;
        static final int ERROR_SERVER = 1;

        /**
         * Weak references keep a pending fetch from holding the activity or listener alive; a
         * cleared reference simply skips the action.
         */
        public final WeakReference<SoundTarget> listenerRef;
        public final WeakReference<FragmentActivity>  activityRef;

        public SoundHandler(FragmentActivity activity, SoundTarget target)
        {
            this.listenerRef = new WeakReference<SoundTarget>(target);
            this.activityRef = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            Object obj = msg.obj;
            if (obj == null) {
                return ;
            }
            switch (msg.what)
            {
                case SUCCESS:
                    byte[] result = (byte[]) obj;
                    SoundTarget target = listenerRef.get();
                    if (target != null) {
                        DirectionListener listener = (DirectionListener) target;
                        Dictionary dictionary = listener.first.getCurrentDictionary();
                        listener.second.scheduleLoad(dictionary, 1, 1, result);
                    }
                    break;
                case ERROR:
                    String message = null;
                    if (obj instanceof Integer)
                    {
                        int type = (int) obj;
                        switch (type)
                        {
                            case ERROR_INTERNET:
                                String key = null;
                                if (LaunchApplication.isDemo()) {
                                    key = "extsound_dialog_error_internet_msg_demo";
                                } else {
                                    key = "extsound_dialog_error_internet_msg";
                                }
                                message = ResourceUtils.getStringByName(key);
                                break;
                            case ERROR_SERVER:
                                message = ResourceUtils.getStringByName("extsound_dialog_error_server_msg");
                                break;
                        }
                    }
                    else if (obj instanceof String)
                    {
                        // A String is the server's own text from the error element, shown as is.
                        message = (String) obj;
                    }

                    FragmentActivity activity = activityRef.get();
                    // The dialog is skipped once the activity is gone or finishing, since it would
                    // have nowhere to appear.
                    if (activity != null && !activity.isFinishing())
                    {
                        String header = activity.getString(R.string.shdd_error);

                        AppUtils.showTitledMessage(activity, header, message);
                    }
                    break;
            }
        }
    }

    static {
        baseVersions = new TreeMap<String, String>();
    }
}
