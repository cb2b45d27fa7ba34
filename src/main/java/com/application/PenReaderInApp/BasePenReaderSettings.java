package com.application.PenReaderInApp;

/** The pen reader's settings as the input pane applies them. */
public class BasePenReaderSettings {
	public short pane_content = 2;
	public boolean use_word_accumulator = true;
	public boolean use_dict_function = true;
	public short use_x_shift = 2;
	public int pen_width = 12;
	public int strokes_color = 0xff0000ff;
	public int strokes_old_color;
	public int recognition_delay = 300;
}
