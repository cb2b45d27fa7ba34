/*
 * Runnable that holds the arguments of a sound play request and passes them to
 * SoundClient.playSound when run. showSoundDialog uses it as the action behind its one-time
 * notice.
 */
package app.lookup.sound;

import androidx.fragment.app.FragmentActivity;

/**
 * @see SoundClient#showSoundDialog(FragmentActivity, int, String, String)
 */
public final class SoundPlayTask implements Runnable
{
    public final FragmentActivity activity;
    public final String baseId;
    public final int dictionaryType;
    public final String soundText;

    @Override
    public void run()
    {
        // dictionaryType is forwarded as playSound's position argument.
        SoundClient.playSound(activity, baseId, dictionaryType, soundText);
    }

    public SoundPlayTask(FragmentActivity activity, String baseId, int dictionaryType, String soundText)
    {
        this.activity = activity;
        this.baseId = baseId;
        this.dictionaryType = dictionaryType;
        this.soundText = soundText;
    }
}
