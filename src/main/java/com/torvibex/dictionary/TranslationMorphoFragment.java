/*
 * Shows a dictionary word in a WebView, either as a full article or as a table of its
 * morphological forms. onAttach captures the host activity and dictionary controller, and
 * onCreateView inflates and optionally styles the WebView. The content is produced once, in
 * onResume, from the "item" (a WordItem) and "as" (a TranslationMode) entries of the public
 * arguments bundle. ARTICLE mode hands rendering to the controller through a MorphoWebHandler.
 * MORPHO mode either runs an asynchronous lookup task or assembles a complete HTML page inline and
 * loads it. onDestroy unregisters the handler only if the controller still points at it.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.util.FontManager;
import app.util.TextFormat;
import app.dictionary.PreferencesStore;
import app.dictionary.ui.MorphoWebHandler;
import app.dictionary.ui.HtmlResultCallback;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.wordlist2.WordRecord;
import app.html.TranslationView;
import app.html.WordLookupTask;
import app.html.DictionaryLookup;
import app.html.MorphoMatcher;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.morphology.MorphoForm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TranslationMorphoFragment extends Fragment
{
	/**
	 * Set at the end of the first onResume, so later resumes do not rebuild the page; no shown
	 * code resets it.
	 */
	public boolean loaded;
	public ActionBarActivity hostActivity;
	public DictionaryController dictionaryController;
	public WebView webView;
	/**
	 * Assigned only in ARTICLE mode and stays null in MORPHO mode; onDestroy compares it by
	 * identity with the controller's result view.
	 */
	public TranslationView renderer;
	/**
	 * This is a plain field, not Fragment.getArguments(); onResume reads it without a null check,
	 * so it has to be set before the fragment first resumes.
	 */
	public Bundle arguments;

//=========================================================================================

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Inflated with a null parent and returned, so the fragment manager attaches the view to
		// the container.
		View view = inflater.inflate( R.layout.translation_morpho_view, null );
		webView = (WebView)view.findViewById( R.id.web );

		// Styling runs only when the brand supplies a styler and also enables styling; the null
		// check guards the apply call.
		if ( (BrandSpecs.getInstance().getWebViewStyler() != null) && BrandSpecs.getInstance().isWebViewStylingEnabled() ) {
			BrandSpecs.getInstance().getWebViewStyler().apply( true, webView );
		}

		return view;
	}

//-----------------------------------------------------------------------------------------

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		// The cast requires the host to be an ActionBarActivity, otherwise a ClassCastException is
		// thrown here.
		hostActivity = (ActionBarActivity)activity;
		dictionaryController = LaunchApplication.instance.getDictionaryController( activity );
	}

//-----------------------------------------------------------------------------------------

	@Override
	public void onDestroy()
	{
		// Clearing only when the controller still holds this fragment's renderer keeps a newer
		// fragment's view registered. In MORPHO mode renderer is null, so the condition also holds
		// when the controller has no result view.
		if ( (dictionaryController != null) && (dictionaryController.resultView == renderer) ) {
			dictionaryController.setResultView( (TranslationView)null );
		}
		super.onDestroy();
	}

//-----------------------------------------------------------------------------------------

	@Override
	public void onResume()
	{
		super.onResume();

		if ( ! loaded ) {
			webView.getContext();
			// The font size and text zoom are applied before any content loads, so the article,
			// the async result and the inline table all render at the user's zoom.
			TranslationView.resetMinimumFontSize( webView );
			TranslationView.applyTextZoom( webView.getContext(), webView );
			WordItem	item = (WordItem)arguments.getSerializable( "item" );
			// A missing "as" entry yields null, and switching on a null enum throws a
			// NullPointerException.
			switch ( (TranslationMode)arguments.getSerializable( "as" ) ) {
				case ARTICLE:
				{
					// The handler is created, stored in renderer and registered as the result view
					// before sendMessage, so the controller's reply is drawn into this WebView.
					dictionaryController.setResultView( (renderer = new MorphoWebHandler( this, hostActivity, dictionaryController, webView, false )) );
					// The dictionary's current wordlist is switched to the item's alternate list
					// first, and sendMessage then receives that same list id together with the
					// item's index.
					dictionaryController.getCurrentDictionary().setCurrentWordlist( item.getAltListId() );
					dictionaryController.sendMessage( item.getWord(), item.getAltListId(), item.getIndex(), null );
					break;
				}

				case MORPHO:
				{
					// When the lookup already has an entry for the item, a WordLookupTask runs on
					// the lookup's executor and the callback, holding this fragment, receives the
					// HTML.
					if ( DictionaryLookup.getInstance().hasEntry( item ) ) {
						// The lookup result is rendered asynchronously through the callback
						DictionaryLookup lookup = DictionaryLookup.getInstance();
						HtmlResultCallback callback = new HtmlResultCallback( this );
						lookup.executor.execute( new WordLookupTask( lookup, item, callback ) );
					}
					else {
            MorphoMatcher	matcher = new MorphoMatcher();
            StringBuilder	sb = new StringBuilder();
            Dictionary		dic = dictionaryController.getDictionaryFor( item );
            // The item's own word is used when there are several matches or when the single
            // match's name equals it ignoring case; otherwise the first match's name is used. For
            // example, "Running" with one match "running" stays "Running", but a single match
            // "run" gives "run". An empty matches array throws at matches[0].
            String			word = (item.getDataSource().matches.length > 1) || item.getWord().equalsIgnoreCase( item.getDataSource().matches[0].name ) ? item.getWord() : item.getDataSource().matches[0].name;
            LinkedList<String>	poses = new LinkedList<String>();

            // Distinct tags are collected across all matches in first-seen order; for example,
            // matches tagged [noun, verb] and [verb] give [noun, verb].
            for ( WordRecord wr : item.getDataSource().matches ) {
              for ( String pos : wr.tags ) {
                if ( ! poses.contains( pos ) ) {
                  poses.add( pos );
                }
              }
            }

						// One pair is built per tag, holding the forms that the morpho engine of
						// the brand's morpho-scope slot returns for the span-formatted word and
						// that tag.
						List< Pair<String,ArrayList<MorphoForm>> > tag2forms = new LinkedList< Pair<String,ArrayList<MorphoForm>> >();

						for ( String posTag : poses ) {
							tag2forms.add( new Pair<String,ArrayList<MorphoForm>>(
                posTag, dic.getContentSourceSlot( BrandSpecs.getInstance().getMorphoScope() ).cache.engine.morphoformsGetInfo( TextFormat.addSpecialSpans( word, false ), posTag, MorphoForm.class, MorphoForm.MorphoFormItem.class ) )
              );
						}
						// The table is as wide as the widest form: 3 columns if any form has a middle column, else 2
						for ( int i = 0, count = tag2forms.size(); i < count; ++i ) {
							for ( MorphoForm mf : tag2forms.get( i ).second ) {
								matcher.count = Math.max( matcher.count, (! mf.items.isEmpty()) && (mf.items.get( 0 ).q.length() != 0) ? 3 : 2 );
							}
						}

						sb.append( "<html>");
						{
							{
								sb.append( "<head>" );

								{
									sb.append( "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>" );
									sb.append( "<meta name='viewport' content='initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0'>" );
									sb.append( "<style type='text/css'>" );
									{
										sb.append( FontManager.buildFontFaceCss( null ) );
										FontManager.FontInfo fi = BrandSpecs.getInstance().getFontInfo( null, false, false, true );
										String fontName = null;
										if ( fi != null ) {
											fontName = fi.displayName;
										}
										// The "ttf" placeholder becomes a font-family declaration
										// when the brand font has a display name, or is removed; a
										// name "Serif X" gives font-family:'Serif X';.
										String bodyCss = "body { margin:0; padding:0; background-color:transparent; font-size:12pt; ttf}";
										bodyCss = bodyCss.replace( "ttf", fontName == null ? "" : "font-family:'" + fontName + "';" );
										sb.append( bodyCss );
										sb.append( ".title {" );
										{
											sb.append( "  border-top: 1px solid #e8e8e8; border-bottom: 1px solid #e8e8e8; " );
											sb.append("  max-width: 100%;");
											sb.append("  padding: 6px 10px 6px 10px;");
											sb.append("  font: bold 12pt Droid, sanserif, sans;");
											sb.append("  text-align: center;");
											sb.append("  clear: both;");
											sb.append("  background: #f2f2f2;");
										}
										sb.append( "}" );

										// These sizes are CSS percentages derived from the
										// preference font size, rounded up; fontSize 100 gives
										// forms 80%, content 85%, part headword 90% and headword
										// 120%.
										final int form_font_size = (int)Math.ceil( PreferencesStore.fontSize * 0.8 );
										final int content_font_size = (int)Math.ceil( PreferencesStore.fontSize * 0.85 );
										final int headword_part_size = (int)Math.ceil( PreferencesStore.fontSize * 0.90 );
										Math.ceil( PreferencesStore.fontSize * 0.95 );
										Math.ceil( 1.05 * PreferencesStore.fontSize );
										final int headword_size = (int)Math.ceil( PreferencesStore.fontSize * 1.2 );
										sb.append(".headword {")
											.append(" font-weight: bold; font-family: 'DejaVu Sans';")
											.append(" font-size: ").append(headword_size).append("%;")
											.append(" color: #3d3d3d;")
											.append("}");
										sb.append(".headword.part {")
											.append(" font-weight: bold; font-family: 'DejaVu Sans';")
											.append(" font-size: ").append(headword_part_size).append("%;")
											.append(" padding-top:6px;")
											.append(" color:#5b5b5b;")
											.append("}");
										sb.append(".text.part.form {")
											.append(" padding:4px 10px 4px 10px;")
											.append("\ttext-align: ").append(BrandSpecs.getInstance().getTextAlign()).append(";")
											.append(" font-family: 'DejaVu Sans';")
											.append(" font-size: ").append(content_font_size).append("%;")
											.append(" color: #7b7b7b;").append("}");
										sb.append(".column1 {")
											.append(" display:inline-block;")
											.append(" font-family: 'DejaVu Sans';")
											.append(" font-size: ").append(form_font_size).append("%;")
											.append(" padding-top:3px; padding-bottom:3px;")
											.append(" padding-left:4px; padding-right:2px;")
											.append(" margin-left:6px;")
											.append(" word-wrap:break-word;")
											.append(" color: #4f4f4f;")
											.append("}");
										sb.append(".column2 {")
											.append(" display:inline-block;")
											.append(" font-family: 'DejaVu Sans';")
											.append(" font-size: ").append(content_font_size).append("%;")
											.append(" padding-top:3px; padding-bottom:3px;")
											.append(" padding-left:3px; padding-right:2px;")
											.append(" word-wrap:break-word;")
											.append(" color: #070707;")
											.append("}");
										sb.append(".column3 {")
											.append(" display:inline-block;")
											.append(" font-weight: bold; font-family: 'DejaVu Sans';")
											.append(" font-size: ").append(content_font_size).append("%;")
											.append(" padding-top:3px; padding-bottom:3px;")
											.append(" padding-left:3px; padding-right:4px;")
											.append(" margin-right:3px;")
											.append(" word-wrap:break-word;")
											.append(" color: #3f3f3f;")
											.append("}");
										sb.append( ".red { color:red; }" );
										// The group spacer height is a tenth of the font size in
										// pixels, truncated: 100 gives 10px and 15 gives 1px.
										sb.append( ".sep { height:" ).append( (int)(PreferencesStore.fontSize * 0.1) ).append( "px; }" );
										sb.append( ".part_sep { background:#dfdfdf; height:1px; }" );
									}
									sb.append( "</style>" );
								}

								sb.append( "</head>" );
							}

							{
								sb.append( "<body>" );
								{
									// Each tag gets a full-width title row, then each form gets an
									// optional name row and one row per item, with thin lines
									// between items and spacers between tag groups.
									sb.append( "<table border='0' cellpadding='0' cellspacing='0' style='width:100%;'>" );

									for ( int i = 0, i_size = tag2forms.size(); i < i_size; ++i ) {
										String posPart = tag2forms.get( i ).first;
										ArrayList<MorphoForm> mforms = tag2forms.get( i ).second;
										sb.append( "<tr><td colspan='" + matcher.count + "'>" );
										{
											sb.append( "<div class='title'>" );
											{
												sb.append( "<span class='headword'>" );
												// Each UTF-16 unit is written as a numeric character
												// reference, so markup characters cannot break the
												// page; for example 'a' becomes &#97;. Units that
												// isNotCombining rejects are dropped.
												char[]	chars = TextFormat.addSpecialSpans( word, false ).toCharArray();
												for ( char c : chars ) {
													if ( matcher.isNotCombining( c ) ) sb.append( "&#" ).append( (int)c ).append( ";" );
												}
												sb.append( "</span>" );
												sb.append( "<br/>" );
												sb.append( "<span class='headword part'>" );
												chars = posPart.toCharArray();
												for ( char c : chars ) {
													if ( matcher.isNotCombining( c ) ) sb.append( "&#" ).append( (int)c ).append( ";" );
												}
												sb.append( "</span>" );
											}
											sb.append( "</div>" );
										}
										sb.append( "</td></tr>" );

										for ( MorphoForm form : mforms ) {
											// Only the first item decides this form's width: 3
											// columns when its q text is non-empty, else 2.
											int	fields = (! form.items.isEmpty()) && (form.items.get( 0 ).q.length() != 0) ? 3 : 2;
											// The grey name row is emitted only for forms that
											// have a non-empty name.
											if ( form.name.length() > 0 ) {
												sb.append( "<tr bgcolor='#e8e8e8'>" );
												{
													sb.append( "<td colspan='" + matcher.count + "'>" );
													{
														sb.append( "<div class='text part form'>" );
														char[]	chars = form.name.toCharArray();
														for ( char c : chars ) {
															if ( matcher.isNotCombining( c ) ) sb.append( "&#" ).append( (int)c ).append( ";" );
														}
													}
													sb.append( "</div>" );
													sb.append( "</td>" );
												}
												sb.append( "</tr>" );
											}

											for ( int j = 0, size = form.items.size(); j < size; ++j ) {
												MorphoForm.MorphoFormItem formItem = form.items.get( j );
												// Items whose q and w are both blank are skipped
												// entirely, even if s has text.
												if ( (formItem.q.trim().length() == 0) && (formItem.w.trim().length() == 0) ) continue;
												sb.append( "<tr valign='middle' bgcolor='#f8f8f8'>" );
												String	this_field_align = BrandSpecs.getInstance().getTextAlign();
												// A 2-column form in a 3-column table gets a first
												// cell spanning count - 1 columns, so its w cell
												// still lands in the last column; count 3 and fields
												// 2 give colspan='2'.
												sb.append( "<td " ).append( fields < matcher.count ? "colspan='" + (matcher.count - 1) + "' " : "" ).append( "align='" + this_field_align + "'>" );
												{
													sb.append( "<span class='column1" ).append( "'>" );
													matcher.appendEscaped( sb, formItem.s );
													sb.append( "</span>" );
												}
												sb.append( "</td>" );
												if ( fields > 2 ) {
													sb.append( "<td align='" + this_field_align + "'>" );
													{
														sb.append( "<span class='column2" ).append( "'>" );
														matcher.appendEscaped( sb, formItem.q );
														sb.append( "</span>" );
													}
													sb.append( "</td>" );
												}
												sb.append( "<td align='" + this_field_align + "'>" );
												{
													// Items flagged same get the extra red class, which
													// colours the w text red.
													sb.append( "<span class='column3" ).append( formItem.same ? " red" : "" ).append( "'>" );
													matcher.appendEscaped( sb, formItem.w );
													sb.append( "</span>" );
												}
												sb.append( "</td>" );
												sb.append( "</tr>" );
												// A 1px separator row goes between consecutive items
												// but not after the last one.
												if ( j < size - 1 ) sb.append( "<tr><td colspan='" + matcher.count + "'><div class='part_sep'></div></td></tr>" );
											}
										}
										// A spacer row separates tag groups and is omitted after
										// the final group.
										if ( i < i_size - 1 ) {
											sb.append( "<tr><td colspan='" + matcher.count + "'>" );
											{
												sb.append( "<div class='sep'></div>" );
											}
											sb.append( "</td></tr>" );
										}
									}
								}
								sb.append( "</table>" );
							}
							sb.append( "</body>" );
						}
						sb.append( "</html>");

						// The finished page is loaded under the shdd:/translation base URL with a
						// null encoding and a null history URL.
						webView.loadDataWithBaseURL( "shdd:/translation", sb.toString(), "text/html", null, null );
					}
					break;
				}
			}
			// The flag is set for all modes immediately, even though the ARTICLE and async lookup
			// paths fill the WebView later.
			loaded = true;
		}
	}

//=========================================================================================

	public static ActionBarActivity activityOf(TranslationMorphoFragment fragment)
	{
		// These static accessors return the fields directly; they are null before onAttach or
		// onCreateView has run, and rendererOf is null in MORPHO mode.
		return fragment.hostActivity;
	}

	public static TranslationView rendererOf(TranslationMorphoFragment fragment)
	{
		return fragment.renderer;
	}

	public static WebView webViewOf(TranslationMorphoFragment fragment)
	{
		return fragment.webView;
	}

	/**
	 * Read from the "as" argument: ARTICLE shows the controller's article, MORPHO shows the form
	 * table.
	 */
	public enum TranslationMode
	{
		ARTICLE, MORPHO
	}

}
