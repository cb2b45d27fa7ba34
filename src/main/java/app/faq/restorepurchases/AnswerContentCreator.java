/*
 * Rebuilds AnswerContent objects from a Parcel and creates typed arrays of them, so Android can
 * unmarshal that parcelable type.
 */
package app.faq.restorepurchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvibex.container.restorepurchasesfaq.AnswerContent;

public final class AnswerContentCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new AnswerContent(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new AnswerContent[size];
    }

}
