/*
 * A parcelable FAQ entry holding question text, answer text and a kind byte; the questions list
 * builds it with create and passes it to the answer screen as an Intent extra.
 */
package com.torvibex.container.restorepurchasesfaq;

import android.os.Parcel;
import android.os.Parcelable;

import app.faq.restorepurchases.AnswerContentCreator;

public class AnswerContent implements Parcelable {
    
    public AnswerContent() {}

    public static AnswerContent create(String question, String answer, byte kind) {
        final AnswerContent content = new AnswerContent();
        content.question = question;
        content.answer = answer;
        content.kind = kind;
        return content;
    }

    public String answer;
    public String question;
    public byte kind;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(answer);
        out.writeString(question);
        out.writeByte(kind);
    }

    public static final Parcelable.Creator<AnswerContent> CREATOR = new AnswerContentCreator();

    /**
     * Parcelling part
     */
    public AnswerContent(Parcel in, AnswerContentCreator creator) {
        answer = in.readString();
        question = in.readString();
        kind = in.readByte();
    }

} // end of class AnswerContent
