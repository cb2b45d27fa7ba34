package com.evrivo.core.remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import app.dictionary.DictionaryLoader;
import app.util.FontManager;
import app.dictionary.FontHolder;
import app.dictionary.SearchResult;
import app.dictionary.PreferencesStore;
import app.dictionary.lookup.OpenDictionaryHandler;

import com.torvibex.dictionary.LaunchApplication;

import java.io.ByteArrayOutputStream;

/**
 * Bound service that answers Open Dictionary API requests from other applications through a
 * Messenger. Each reply carries a "result" string ("translate", "morphology" or "error") and a
 * "value" whose type depends on that result.
 */
public class OpenDictionaryAPIService extends Service
{
    //--------------------------------------------------------------------------
    // FIELDS
    //--------------------------------------------------------------------------
    
    public Messenger          messenger;
    /**
     * Set once in onCreate from the dictionary controller; nothing in this class updates it
     * afterwards.
     */
    public boolean            ready;
    public OpenDictionaryHandler handler;
    
    //--------------------------------------------------------------------------
    // OVERRIDDEN METHODS
    //--------------------------------------------------------------------------
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // The handler must exist before the Messenger, which wraps it and delivers every incoming
        // request to it.
        handler = new OpenDictionaryHandler(this);
        messenger = new Messenger(handler);
        
        Context context = getApplicationContext();
        
        // True only when ensureReady(false) reports ERROR_NO; any other code leaves the service
        // marked not ready.
        ready = LaunchApplication.instance.getDictionaryController().ensureReady(false) == DictionaryLoader.ErrorCode.ERROR_NO;
        PreferencesStore.loadFontSize(context);
        // FontHolder.instance is shared static state. It is created here only when nothing has set
        // it yet, so an existing instance is kept.
        if(FontHolder.instance == null)
        {
            FontHolder.instance = new FontHolder(FontManager.getDefaultTypeface(context));
            
            float fontDensity = context.getResources().getDisplayMetrics().density;
        }
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        // Every client binds to this same Messenger, so all requests go through one handler.
        return messenger.getBinder();
    }
    
    //--------------------------------------------------------------------------
    // PUBLIC METHODS
    //--------------------------------------------------------------------------
    
    /**
     * Send translation of the specified word to the application that was requested translation.
     *
     * @param inMessage request to translate the word
     * @param mode mode of translation
     * @param from first value of the translation
     * @param to second value of the translation
     */
    public void sendTextTranslation(Message inMessage, String mode, String from, String to)
    {
        Message outMessage = Message.obtain();        
        outMessage.getData().putString("mode", mode);
        outMessage.getData().putString("result", "translate");
        // For text translations, "value" is a two-element String array {from, to}.
        outMessage.getData().putStringArray("value", new String[]{from, to});
        sendReply(inMessage, outMessage);
        
        LaunchApplication.instance.getAnalytics().logEvent("ODAPI", "asText");
    }

    /**
     * Send translation of the specified word as image to the application that was requested translation.
     *
     * @param inMessage request to translate the word
     * @param mode mode of translation
     * @param image image
     */
    public void sendImageTranslation(Message inMessage, String mode, Bitmap image)
    {
        Message outMessage = Message.obtain();
        outMessage.getData().putString("mode", mode);
        outMessage.getData().putString("result", "translate");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 is ignored. Here "value" holds the PNG bytes,
        // not a String array as in text replies.
        image.compress(Bitmap.CompressFormat.PNG, 90, out);
        outMessage.getData().putByteArray("value", out.toByteArray());
        sendReply(inMessage, outMessage);
        
        LaunchApplication.instance.getAnalytics().logEvent("ODAPI", "asImage");
    }

    /**
     * Send morphological forms and tips for the specified request to the application that was transmitted request.
     *
     * @param inMessage request to search for morphology
     * @param result search result
     *
     */
    public void sendMorphology(Message inMessage, SearchResult result)
    {
        Message outMessage = Message.obtain();
        outMessage.getData().putString("result", "morphology");
        // A null result, null matches or zero matches all produce an empty String array under
        // "value" instead of rows.
        if(result != null && result.matches != null && result.matches.length != 0)
        {
            // Each row is the match name followed by its tags. For example, name "run" with tags
            // {"V", "Past"} gives {"run", "V", "Past"}, so a row always has tags.length + 1
            // entries.
            String[][] response = new String[result.matches.length][];
            for(int i = 0; i < result.matches.length; i++)
            {
                int tipsCount = result.matches[i].tags.length;
                response[i] = new String[tipsCount + 1];			
                response[i][0] = result.matches[i].name;
                for(int k = 0; k < tipsCount; k++)			
                    response[i][k + 1] = result.matches[i].tags[k];			
            }
   
            // A String[][] has no dedicated Bundle setter, so it is sent as a Serializable.
            // Clients must accept either this or the empty String[] stored under the same key.
            outMessage.getData().putSerializable("value", response);
        }
        else
            outMessage.getData().putStringArray("value", new String[]{});
		
        sendReply(inMessage, outMessage);
        
        LaunchApplication.instance.getAnalytics().logEvent("ODAPI", "morphology");
    }
    
    //--------------------------------------------------------------------------
    // ERROR RESPONSES
    //--------------------------------------------------------------------------
    
    /**
     * Return unsupported version response.
     *
     * @param message request that caused the unsupported version error
     * @param actual version of the client
     * @param supported minimal supported version of the client
     */
    public void sendVersionError(Message message, int actual, int supported)
    {
        // Version errors use the title "Incorrect parameters", the same title as bad-parameter
        // errors.
        String details = new StringBuilder()
                               .append("Open Dictionary API of client with version \"")
                               .append(actual)
                               .append("\" are not supported. Min supported version: \"")
                               .append(supported)
                               .append("\". Please, checkout latest version of the Open Dictionary API library.")
                               .toString();
        
        sendError(message, "Incorrect parameters", details);
    }
    
    /**
     * Return incorrect application state response.
     *
     * @param message request that caused the incorrect state
     * @param details details of problem with application state
     */
    public void sendStateError(Message message, String details)
    {
        sendError(message, "Error state of the application", details);
    }
    
    /**
     * Log internal error and return it to the user.
     *
     * @param message request that caused the error
     * @param details message describing the problem occurred
     * @param throwable internal error
     */
    public void logInternalError(Message message, String details, Throwable throwable)
    {
        // The message is prefixed with this package name, for example "[pkg] details", and the
        // throwable's stack trace is logged with it.
        Log.e("Open Dictionary API", new StringBuilder().append("[").append(getPackageName()).append("] ").append(details).toString(), throwable);
        
        sendError(message, "An internal error", details);
    }
    
    /**
     * Return with database unavailable error.
     *
     * @param message request that caused database unavailable
     */
    public void sendDatabaseUnavailable(Message message, String details)
    {
        sendError(message, "A database of words is not available", details);
    }
    
    /**
     * Log parameters error and return it to the client.
     */
    public void logBadParameters(Message message, String details, Throwable throwable)
    {
        Log.e("Open Dictionary API", new StringBuilder().append("[").append(getPackageName()).append("] ").append(details).toString(), throwable);
        
        sendError(message, "Incorrect parameters", details);
    }
    
    /**
     * Send error response to the message.
     *
     * @param message request to send error on
     * @param title title of the error
     * @param details details of the error
     */
    public final void sendError(Message message, String title, String details)
    {
        // The error value is {title, details}. Analytics are logged after sendReply returns, even
        // when the send itself failed.
        Message outMessage = Message.obtain();
        outMessage.getData().putString("result", "error");
        outMessage.getData().putStringArray("value", new String[]{title, details});
        sendReply(message, outMessage);
        
        LaunchApplication.instance.getAnalytics().logEvent("ODAPI", "error");
    }
    
    //--------------------------------------------------------------------------
    // REPLY
    //--------------------------------------------------------------------------
    
    public final void sendReply(Message inMessage, Message outMessage)
    {
        try
        {
            // A null replyTo or a dead client makes this throw; either way the failure is only
            // logged.
            inMessage.replyTo.send(outMessage);
        }
        catch(Exception e)
        {
            Log.e("Open Dictionary API", new StringBuilder().append("[").append(getPackageName()).append("] ").append("Send response error").toString(), e);
        }
        finally
        {
            // Runs whether or not the send succeeded, so after each reply attempt the handler
            // always moves on to its next message.
            handler.processNextMessage();
        }
    }
}
