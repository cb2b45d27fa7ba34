package com.cyrilor.PenNative;

/** How the recogniser reads a pane: 0/1 switches and the pane's content mode. */
public class RecognizeParameters {
	public short pane_content;
	public short use_dict;
	public short use_cursive;
	public short use_prompt;
	public short use_x_shift;
	public short use_word_accumulator;
	public short use_dict_function;
	public short keep_best_accumulated;
	public short recognize_phrases_as_words;
}
