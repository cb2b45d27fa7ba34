/*
 * Base processor that links markup blocks to each other as they arrive in document order. Stacks
 * track the open list, media and switch blocks: closing blocks pop their opener, and items inside
 * take data from the innermost open one. Switch cases are matched to values by control name
 * through switchValues, and cases seen before their value are parked in pendingCases until a
 * managed switch entry supplies it. The state persists across process calls until reset.
 */
package dict.markup;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.article.block.BaseBlock;
import app.article.block.LinkBlock;
import app.article.block.ListContainerBlock;
import app.article.block.ManagedSwitchBlock;
import app.article.block.MediaBlock2;
import app.article.block.SwitchBaseBlock;
import app.article.block.SwitchBlock;
import app.article.block.SwitchControlBlock;
import app.article.block.SwitchStateBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

public abstract class MarkupProcessor {

    // ListState: состояние открытого списка — блок списка и индекс следующего элемента
    private class ListState {
        public final LinkBlock blockList;
        public int index;

        public ListState(LinkBlock blockList) {
            this.blockList = blockList;
            this.index = 0;
        }
    }

    /**
     * The top of the stack is the innermost open list, and its depth gives nesting levels.
     */
    public final Stack<ListState> listStack = new Stack<ListState>();
    public final Stack<MediaBlock2> mediaStack = new Stack<MediaBlock2>();
    // --- Switch-related состояние ---
    public final Stack<SwitchBaseBlock> switchStack = new Stack<SwitchBaseBlock>();
    public final Map<String, String> switchValues = new TreeMap<String, String>(); // controlName -> value
    /**
     * Each entry is removed once a value resolves it, and unresolved cases stay queued until
     * reset.
     */
    public final Map<String, List<SwitchBlock>> pendingCases = new TreeMap<String, List<SwitchBlock>>(); // controlName -> list of cases
    // Предыдущий обработанный блок (используется для media).
    public BaseBlock previous;
    // счётчик switch-блоков для присвоения controlIndex
    public int switchCount;

    public abstract String getTitle();

    public abstract SpannableStringBuilder getText();

    public abstract MarkupProcessor begin();

    public abstract MarkupProcessor build2();

    /**
     * Each block enters at most one branch of the else-if chain, and previous is updated for every
     * block, so the media check always sees the block just before this one.
     */
    public boolean process(BaseBlock block) {
        final BaseBlock.BlockType blockType = block.blockType;

        // ---- List logic ----
        if (blockType == BaseBlock.BlockType.EBlockList) {
            LinkBlock listBlock = (LinkBlock) block;
            if (!listBlock.flag) {
                listStack.push(new ListState(listBlock));
            } else if (listStack.size() > 0) {
                // The closing list block takes over the opener's nextBlock; a close with no open
                // list is ignored.
                listBlock.nextBlock = listStack.pop().blockList.nextBlock;
            }
        } else if (blockType == BaseBlock.BlockType.EBlockLi && listStack.size() > 0) {
            ListState listState = listStack.peek();
            ListContainerBlock entry = (ListContainerBlock) block;
            // For example, with one list open the count is 0, and items in a list nested one
            // deeper get 1.
            int nestingLevel = listStack.size() - 1;
            entry.nestedBlock = listState.blockList;
            int entryPosition = entry.level = listState.index;
            entry.count = nestingLevel;
            // When the entry's flag is false, the next entry gets the next index, so three such
            // items are numbered 0, 1 and 2. When it is set, the entry reuses the current index
            // without advancing it.
            if (!entry.flag) {
                listState.index = entryPosition + 1;
            }
        }

        // ---- Media logic ----
        else if (block.blockType == BaseBlock.BlockType.EBlockMediaContainer) {
            MediaBlock2 mediaBlock = (MediaBlock2) block;
            if (!mediaBlock.flag) {
                mediaStack.push(mediaBlock);
                final BaseBlock previousBlock = previous;
                // An opening container that directly follows a closing container is chained to
                // that earlier container.
                if (previousBlock != null &&
                        previousBlock.blockType == BaseBlock.BlockType.EBlockMediaContainer) {
                    MediaBlock2 mediaPrev = (MediaBlock2) previousBlock;
                    if (mediaPrev.flag) {
                        mediaBlock.linkedContainer = mediaPrev;
                    }
                }
            } else if (mediaStack.size() > 0) {
                MediaBlock2 mediaPopped = mediaStack.pop();
                // A closing container links back to its matching opener, which is the innermost
                // one still open.
                mediaBlock.linkedContainer = mediaPopped;
            }
        }

        // --- Switch logic ---
        else if (blockType == BaseBlock.BlockType.EBlockTypeSwitch ||
                blockType == BaseBlock.BlockType.EBlockTypeSwitchControl) {
            SwitchBaseBlock switchBaseBlock = (SwitchBaseBlock) block;
            // Opening and closing blocks both consume a number, so an open and close pair get
            // consecutive indexes such as 0 and 1.
            switchBaseBlock.controlIndex = switchCount++;

            if (!switchBaseBlock.enabled) {
                // # open
                switchStack.push(switchBaseBlock);
            } else {
                // # close — если стек не пуст, снимаем текущий switch
                if (switchStack.size() > 0) {
                    switchStack.pop();
                }
            }

            // Switch value resolution / pending logic
            if (switchBaseBlock.blockType == BaseBlock.BlockType.EBlockTypeSwitch && !switchBaseBlock.enabled) {
                SwitchBlock switchBlock = (SwitchBlock) switchBaseBlock;
                // Only unmanaged (mode 0) opening switches are resolved here. A value already
                // recorded is applied at once; otherwise the case waits under its control name.
                if (switchBlock.managedMode == 0) {
                    String controlName = switchBlock.controlName;
                    if (switchValues.containsKey(controlName)) {
                        // Already known
                        String value = switchValues.get(controlName);
                        switchBlock.valueText = value;
                    } else {
                        // Pending
                        List<SwitchBlock> pending = pendingCases.get(controlName);
                        if (pending == null) {
                            pending = new ArrayList<SwitchBlock>();
                            pendingCases.put(controlName, pending);
                        }
                        pending.add(switchBlock);
                    }
                }
            }
        }

        // --- Switch state logic ---
        else if (blockType == BaseBlock.BlockType.EBlockTypeSwitchState && switchStack.size() > 0) {
            SwitchStateBlock switchStateBlock = (SwitchStateBlock) block;
            // A state block belongs to the innermost open switch, and a state block outside any
            // switch is left unlinked.
            switchStateBlock.switchControl = switchStack.peek();
        }

        // --- Managed switch logic ---
        else if (block.blockType == BaseBlock.BlockType.EBlockTypeManagedSwitch && switchStack.size() > 0) {
            ManagedSwitchBlock managedSwitchBlock = (ManagedSwitchBlock) block;
            BaseBlock controlType = switchStack.peek();
            String text = managedSwitchBlock.text;

            // Entries count only when they are not managed, have non-empty text and sit directly
            // inside a switch control; their text becomes a control value name.
            if (!managedSwitchBlock.managed && !TextUtils.isEmpty(text)) {
                if (controlType.blockType == BaseBlock.BlockType.EBlockTypeSwitchControl) {
                    SwitchControlBlock switchControlBlock = (SwitchControlBlock) controlType;
                    switchControlBlock.values.add(text);

                    String valueText = switchControlBlock.valueText;
                    if (valueText != null) {
                        // persist mapping
                        switchValues.put(text, valueText);

                        // resolve pending
                        List<SwitchBlock> pendingCases2 = pendingCases.get(text);
                        if (pendingCases2 != null) {
                            Iterator<SwitchBlock> iterator = pendingCases2.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().valueText = valueText;
                            }
                            // Removing the list means a second entry with the same text finds
                            // nothing pending and only overwrites the mapping.
                            pendingCases.remove(text);
                        }
                    }
                }
            }
        }

        previous = block;
        return true;
    }

    /**
     * All stacks, maps, previous and the switch counter start over, so the next document cannot
     * link to blocks of the last one.
     */
    public void reset() {
        listStack.clear();
        mediaStack.clear();
        switchStack.clear();
        switchValues.clear();
        pendingCases.clear();
        previous = null;
        switchCount = 0;
    }

    /**
     * Greedy subtraction from the largest value down. For example, 1994 takes M (leaving 994), CM
     * (94), XC (4) and IV, giving MCMXCIV. Values outside 1 to 3999 return a message string
     * instead of a numeral.
     */
    public static String toRoman(int i) {
        if (i < 1 || i > 3999)
            return "Invalid Roman Number Value";
        String s = "";
        while (i >= 1000) {
            s += "M";
            i -= 1000;
        }
        while (i >= 900) {
            s += "CM";
            i -= 900;
        }
        while (i >= 500) {
            s += "D";
            i -= 500;
        }
        while (i >= 400) {
            s += "CD";
            i -= 400;
        }
        while (i >= 100) {
            s += "C";
            i -= 100;
        }
        while (i >= 90) {
            s += "XC";
            i -= 90;
        }
        while (i >= 50) {
            s += "L";
            i -= 50;
        }
        while (i >= 40) {
            s += "XL";
            i -= 40;
        }
        while (i >= 10) {
            s += "X";
            i -= 10;
        }
        while (i >= 9) {
            s += "IX";
            i -= 9;
        }
        while (i >= 5) {
            s += "V";
            i -= 5;
        }
        while (i >= 4) {
            s += "IV";
            i -= 4;
        }
        while (i >= 1) {
            s += "I";
            i--;
        }
        return s;
    }

    // Replaces each "\%XX" sequence with the character of hex code XX
    public static String decodeEscapes(String s) {
        // Null or empty input is returned as is.
        if (!TextUtils.isEmpty(s)) {
            StringBuilder b = new StringBuilder(s);
            int i = b.indexOf("\\%");
            while (i != -1) {
                // Each escape spans exactly four characters: the backslash, the percent sign and
                // two hex digits. For example, \%41 becomes A. Fewer than two following
                // characters, or non-hex digits, make substring or parseInt throw.
                int j = i + 4;
                b.replace(i, j, Character.toString((char) Integer.parseInt(b.substring(i + 2, j), 16)));
                // The search resumes after the inserted character, so a decoded backslash cannot
                // start a new escape.
                i = b.indexOf("\\%", i + 1);
            }
            s = b.toString();
        }
        return s;
    }
}
