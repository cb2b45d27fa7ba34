/*
 * Lists the known dictionary publishers and maps a free-form name to one of them, with _DEFAULT as
 * the fallback.
 */
package app.dictionary;

import java.util.Locale;

public enum Publisher {
    _DEFAULT,
    CAMBRIDGE,
    CAMBRIDGE_RU_PL_TR,
    DUDEN,
    HARRAP,
    PONS,
    LANGENSCHEIDT,
    BERLITZ,
    MONDADORI,
    WAHRIG,
    REDHOUSE,
    OLDAE,
    OLT,
    VAN_DALE,
    OXFORD_GRAMMAR,
    DROFA,
    KUZNETSOV,
    EVRIVO,
    EVRIVO_PHRASEBOOK,
    MYJMK,
    OALD9,
    KOSCIUSZKO,
    PONS_PICTURE_DICTIONARY,
    ECOVIT_KIADO,
    VAN_DALE_GROTE,
    LANGENSCHEIDT_PICTURE_TALK,
    LANGENSCHEIDT_PHRASEBOOKS,
    SLOVARI_XXI_VEKA,
    COLLOCATIONS,
    ZORKO_CANESTRI,
    INSIGHT_GUIDES,
    MALAYIN,
    LIBRAIRIE_ORIENTALE,
    KDICTIONARIES,
    PONS_ST,
    BERLITZ_PHRASEBOOKS,
    PONS_GE,
    VAN_DALE_PD,
    ZANICHELLI,
    OXFORD_BILINGUAL, PEU, ROUGH_GUIDES;

    public static Publisher fromName(String name) {
        try {
            // Spaces and hyphens become underscores, and the name is uppercased with the English
            // locale, so "Van Dale" and "van-dale" both give VAN_DALE. An unknown or null name
            // throws inside the try and returns _DEFAULT.
            return valueOf(name.replace(" ", "_").replace("-", "_").toUpperCase(Locale.ENGLISH));
        } catch (Exception ignored) {
            return _DEFAULT;
        }
    }
}
