/*
 * Sound block with a sound name, a playing flag and a per-instance number.
 */
package app.article.block;

public class SoundBlock extends BaseBlock {
   
    public String soundName;
    public boolean playing;
    
    public static int instanceCounter = 0;
    
    /**
     * Each new block takes the current counter value and then increments it, so the first block
     * gets 0 and the next 1.
     */
    public final int instanceId = instanceCounter++;
    
    /**
     * Matches exactly only; null gives false because equals is called on the literal.
     */
    public static boolean isPronunciationControl(String text) {
        return ("practical_pronunciation".equals(text) || 
                "sound_record_button".equals(text));
    }
    
    public SoundBlock(int fontIndex, String text, BlockType type) {
        super(fontIndex, text, type);
    }
}
