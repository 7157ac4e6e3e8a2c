/*
 * Runs a bottom text-editing panel that creates or edits text stickers on a StickerView, with
 * pages for keyboard input, fonts, colors with alpha, background box and style or shadow.
 * initViews, then initData and initAction wire the views, size the pagers from the screen height
 * and attach listeners. updateDataBitmap hands over the StickerView and installs a listener whose
 * double tap opens the panel for editing. Every control routes through one guard, isAccessedEdit,
 * into TextManager, which changes the EditText. onDone commits the text to the sticker view, and
 * hide restores the stickers and slides the panel away.
 */
package com.alnolor.terseffects.toolComponents;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.ColorAdapter;
import com.alnolor.terseffects.adapters.ColorPageAdapter;
import com.alnolor.terseffects.adapters.FontPageAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.dataManager.TextManager;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.TextToolCallback;
import com.alnolor.terseffects.models.Font;
import com.alnolor.terseffects.sticker.Sticker;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.sticker.TextSticker;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.utils.ConfirmUtil;
import com.alnolor.terseffects.widget.TextVerticalSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * This instance is the TextToolCallback handed to both page adapters and both ColorAdapters, so
 * their picks come back through chooseColor, chooseFont, setColorShadow and setColorBackground.
 */
public class AddTextComponent extends BaseComponent implements TextToolCallback {
    private static final String TAG = AddTextComponent.class.
            getName();

    /**
     * Root of the inflated layout. It is stored last in initViews, and getView, the slide
     * animations and the double-tap handler use it.
     */
    public View view;
    public AppCompatActivity activity;

    private ImageView imgKeyboard;
    private ImageView imgFont;
    private ImageView imgTextBackground;
    private ImageView imgTextStyle;
    private ImageView imgColor;
    private EditText txtContent;
    private ImageView lblDone;
    private ImageView imgTextCancel;
    private RelativeLayout relContent;

    private ViewPager vpFont;
    private ViewPager vpColor;

    private CircleIndicator cirFont;
    private CircleIndicator cirColor;

    private TextVerticalSeekBar sebTextSize;

    private LinearLayout lnlAlphaText;
    private SeekBar sebAlphaText;

    /**
     * Stays null until updateDataBitmap runs. Until then isAccessedEdit returns false and every
     * edit call does nothing.
     */
    public StickerView stvMain;

    private FontPageAdapter fontPageAdapter;
    private ColorPageAdapter colorPageAdapter;

    /**
     * Recorded by initShowTool and read by showKeyboard(true) when it calls
     * textManager.initEditText, so it must be set before that call.
     */
    private boolean isAdd;
    private TextManager textManager;

    /**
     * Screen height in pixels from initData. Pager heights, the background and style panel heights
     * and the hide animation are all derived from it.
     */
    private int height;

    private ScrollView srvBackground;
    private ScrollView srvStyle;
    private View viewCalculator;
    /**
     * Set on the first press of the background button, so the default alpha of 100 is applied only
     * once. No shown code clears it again.
     */
    private boolean isBackgroundDefaulted;

    //BORDER
    private SeekBar sebBackgroundRadius;
    private SeekBar sebAlphaBackground;
    private SeekBar sebBackgroundWidth;
    private SeekBar sebBackgroundHeight;
    private RecyclerView rcvColorsBorder;
    private ColorAdapter colorBackgroundAdapter;

    //STYLE
    private LinearLayout lnlTextStyles;
    private RecyclerView rcvColorsShadow;
    private ColorAdapter colorStylesAdapter;
    private ImageView imgTextNormal;
    private ImageView imgTextBold;
    private ImageView imgTextItalic;
    private SeekBar sebShadowRadius;
    private SeekBar sebShadowDxDy;
    private ImageView imgAlignLeft;
    private ImageView imgAlignCenter;
    private ImageView imgAlignRight;


    public AddTextComponent(AppCompatActivity activity, ViewGroup parent, ComponentCallback callback) {
        super(activity, parent, callback);
    }

    /**
     * Only looks up views. It must run before initData, which reads vpFont, vpColor, lnlAlphaText
     * and view.
     */
    @Override
    public void initViews(View view) {
        relContent = view.findViewById(R.id.rel_content);
        imgTextCancel = view.findViewById(R.id.img_text_cancel);
        lblDone = view.findViewById(R.id.lbl_text_done);
        imgColor = view.findViewById(R.id.img_text_color);
        imgKeyboard = view.findViewById(R.id.img_text_keyboard);
        imgFont = view.findViewById(R.id.img_text_font);
        imgTextBackground = view.findViewById(R.id.img_text_background);
        imgTextStyle = view.findViewById(R.id.img_text_style);
        txtContent = view.findViewById(R.id.txt_content);
        sebTextSize = view.findViewById(R.id.seb_text_size);
        vpFont = view.findViewById(R.id.vp_font);
        cirFont = view.findViewById(R.id.cir_font);
        lnlAlphaText = view.findViewById(R.id.lnl_alpha_text);
        vpColor = view.findViewById(R.id.vp_color);
        cirColor = view.findViewById(R.id.cir_color);
        sebAlphaText = view.findViewById(R.id.seb_alpha_text);
        viewCalculator = view.findViewById(R.id.view_calculator);

        initViewBorder(view);
        initViewStyle(view);

        // Assigned after the lookups, so view is null while the helpers above run. They use their
        // parameter instead.
        this.view = view;
    }


    /**
     * Looks up the background controls inside srvBackground's subtree, so a view with the same id
     * elsewhere in the layout is not picked up.
     */
    private void initViewBorder(View parentView) {
        srvBackground = parentView.findViewById(R.id.frame_border);
        rcvColorsBorder = srvBackground.findViewById(R.id.rcv_colors_border);
        sebAlphaBackground = srvBackground.findViewById(R.id.seb_alpha_border);
        sebBackgroundRadius = srvBackground.findViewById(R.id.seb_border);
        sebBackgroundWidth = srvBackground.findViewById(R.id.seb_width);
        sebBackgroundHeight = srvBackground.findViewById(R.id.seb_height);
    }

    /**
     * Looks up the style controls inside srvStyle's subtree in the same way as initViewBorder.
     */
    private void initViewStyle(View parentView) {
        srvStyle = parentView.findViewById(R.id.frame_style);
        lnlTextStyles = srvStyle.findViewById(R.id.lnl_text_styles);
        rcvColorsShadow = srvStyle.findViewById(R.id.rcv_colors_shadow);
        imgTextNormal = srvStyle.findViewById(R.id.img_text_normal);
        imgTextBold = srvStyle.findViewById(R.id.img_text_bold);
        imgTextItalic = srvStyle.findViewById(R.id.img_text_italic);
        sebShadowRadius = srvStyle.findViewById(R.id.seb_shadow_radius);
        sebShadowDxDy = srvStyle.findViewById(R.id.seb_shadow_dxdy);
        imgAlignLeft = srvStyle.findViewById(R.id.img_align_left);
        imgAlignCenter = srvStyle.findViewById(R.id.img_align_center);
        imgAlignRight = srvStyle.findViewById(R.id.img_align_right);
    }

    /**
     * height must be read before calculatorComponents and the first hide animation, because both
     * take their sizes from it.
     */
    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        this.activity = activity;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        textManager = new TextManager(activity);

        calculatorComponents();
        // Starts the panel hidden below the screen, moved by the full screen height.
        AniUtil.hideViewVerticalBottom(view, height, null);

        initDataBorder();
        initDataStyle();
    }

    /**
     * Builds the background color strip. A fully transparent entry goes first, so the list holds
     * one more item than the template_color array. The adapter gets true here and false in
     * initDataStyle.
     */
    private void initDataBorder() {
        String[] data = activity.getResources().getStringArray(R.array.template_color);
        List<String> dataColor = new ArrayList<>();
        dataColor.add("#00000000");
        dataColor.addAll(Arrays.asList(data));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorBackgroundAdapter = new ColorAdapter(activity, true, dataColor, this);
        rcvColorsBorder.setLayoutManager(linearLayoutManager);
        rcvColorsBorder.setAdapter(colorBackgroundAdapter);
    }

    /**
     * Same list as initDataBorder, with the transparent entry first, but the shadow strip's
     * adapter is built with false.
     */
    private void initDataStyle() {
        String[] data = activity.getResources().getStringArray(R.array.template_color);
        List<String> dataColor = new ArrayList<>();
        dataColor.add("#00000000");
        dataColor.addAll(Arrays.asList(data));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorStylesAdapter = new ColorAdapter(activity, false, dataColor, this);
        rcvColorsShadow.setLayoutManager(linearLayoutManager);
        rcvColorsShadow.setAdapter(colorStylesAdapter);
    }

    /**
     * The font pager takes 42% of the screen height. The color pager takes three quarters of that,
     * and the alpha row takes the last quarter, so both pages end up the same total height.
     * Example: height 2000 gives 840, so the container is 210, the color pager 630 and the alpha
     * row 210.
     */
    private void calculatorComponents() {
        int heightEditPage = (int) (height * 0.42);
        int heightContainer = heightEditPage / 4;
        vpFont.getLayoutParams().height = heightEditPage;
        vpColor.getLayoutParams().height = heightEditPage - heightContainer;

        fontPageAdapter = new FontPageAdapter(activity.getSupportFragmentManager(), heightContainer, new HashMap<>(), this);
        vpFont.setAdapter(fontPageAdapter);
        cirFont.setViewPager(vpFont);
        // The indicators observe their adapters, so the dot count follows when showFonts or
        // showColor later fills the adapters through updateData.
        fontPageAdapter.registerDataSetObserver(cirFont.getDataSetObserver());
        lnlAlphaText.getLayoutParams().height = heightContainer;
        colorPageAdapter = new ColorPageAdapter(activity.getSupportFragmentManager(), heightContainer, new HashMap<>(), this);
        vpColor.setAdapter(colorPageAdapter);
        cirColor.setViewPager(vpColor);
        colorPageAdapter.registerDataSetObserver(cirColor.getDataSetObserver());
    }

    @Override
    public void initAction() {
        sebTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress values 0 to 6 are ignored, so the slider never sets a size below 7.
                // Dragging to 5 keeps the last size applied.
                if (progress > 6) {
                    processUpdateSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebAlphaText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                processAlphaText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cancel only hides the panel. Done may first commit the text, see onDone.
        imgTextCancel.setOnClickListener(v -> hide());
        lblDone.setOnClickListener(v -> onDone());

        imgColor.setOnClickListener(v -> {
            processUIChooseAction(v.getId());
            showColor();
        });

        imgKeyboard.setOnClickListener(v -> {
            txtContent.setVisibility(View.VISIBLE);
            processUIChooseAction(v.getId());
            showKeyboard(false);
        });

        imgFont.setOnClickListener(v -> {
            processUIChooseAction(v.getId());
            showFonts();
        });

        // On the first open of the background panel, a background alpha of 100 is applied to the
        // text.
        imgTextBackground.setOnClickListener(v -> {
            processUIChooseAction(v.getId());
            showTextToolBackground();
            if (!isBackgroundDefaulted) {
                setAlphaBorder(100);
                isBackgroundDefaulted = true;
            }
        });

        imgTextStyle.setOnClickListener(v -> {
            processUIChooseAction(v.getId());
            showTextToolStyle();
        });

        initActionBorder();
        initActionStyle();
    }

    /**
     * Each background slider passes its raw progress to TextManager. The width, height and radius
     * ranges are set in initShowTool.
     */
    private void initActionBorder() {
        sebAlphaBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setAlphaBorder(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sebBackgroundRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBorderRadius(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebBackgroundWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebBackgroundHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setHeight(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Normal, bold and italic go through updateStyleText, which can merge bold and italic. The
     * alignment buttons update the highlight and the text together.
     */
    private void initActionStyle() {
        imgTextNormal.setOnClickListener(v -> updateStyleText(Typeface.NORMAL));
        imgTextBold.setOnClickListener(v -> updateStyleText(Typeface.BOLD));
        imgTextItalic.setOnClickListener(v -> updateStyleText(Typeface.ITALIC));

        sebShadowRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setShadowRadius(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sebShadowDxDy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setShadowDxDy(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imgAlignLeft.setOnClickListener(v -> setAlignTextTicker(Layout.Alignment.ALIGN_NORMAL));
        imgAlignCenter.setOnClickListener(v -> setAlignTextTicker(Layout.Alignment.ALIGN_CENTER));
        imgAlignRight.setOnClickListener(v -> setAlignTextTicker(Layout.Alignment.ALIGN_OPPOSITE));
    }

    /**
     * Last style applied. updateStyleText reads it to decide whether bold and italic should
     * combine.
     */
    private int styleCurrent = Typeface.NORMAL;

    /** * @param alignment:
     * -------- Layout.Alignment.ALIGN_NORMAL ---> LEFT
     * -------- Layout.Alignment.ALIGN_CENTER ---> CENTER
     * -------- Layout.Alignment.ALIGN_OPPOSITE ---> RIGHT
     */
    private void setAlignTextTicker(Layout.Alignment alignment) {
        processUIAlignText(alignment);
        updateAlignText(alignment);
    }

    /**
     * Bold after italic, or italic after bold, becomes BOLD_ITALIC. Example: the current style is
     * BOLD, so italic gives BOLD_ITALIC. Pressing bold while the style is BOLD_ITALIC gives plain
     * BOLD, because the merge needs the current style to be exactly BOLD or ITALIC. Normal always
     * resets.
     */
    private void updateStyleText(int pos) {
        if (pos == Typeface.BOLD && styleCurrent == Typeface.ITALIC || pos == Typeface.ITALIC && styleCurrent == Typeface.BOLD) {
            pos = Typeface.BOLD_ITALIC;
        }
        setStyleText(pos);
        processUIStyleText(pos);
        styleCurrent = pos;
    }

    /**
     * Any value other than ALIGN_NORMAL or ALIGN_OPPOSITE falls to the center branch.
     */
    private void processUIAlignText(Layout.Alignment alignment) {

        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            // align left
            setUIAlignText(imgAlignLeft, imgAlignCenter, imgAlignRight);
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            // align right
            setUIAlignText(imgAlignRight, imgAlignCenter, imgAlignLeft);
        } else {
            // align center
            setUIAlignText(imgAlignCenter, imgAlignRight, imgAlignLeft);
        }
    }

    /**
     * Highlights imgCurrent and clears every other button passed in, so exactly one alignment
     * button shows as selected.
     */
    private void setUIAlignText(ImageView imgCurrent, ImageView... imgTemplates) {
        imgCurrent.setBackgroundColor(activity.getResources().getColor(R.color.colorOpacityPrimary));
        for (ImageView imageView : imgTemplates) {
            imageView.setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));
        }
    }

    /**
     * The order of the arguments matters, because setUIStyleText highlights the leading count
     * views. For BOLD_ITALIC, count 2 highlights italic and bold and clears normal.
     */
    private void processUIStyleText(int pos) {
        if (pos == Typeface.BOLD) {
            // bold
            setUIStyleText(1, imgTextBold, imgTextItalic, imgTextNormal);
        } else if (pos == Typeface.ITALIC) {
            // italic
            setUIStyleText(1, imgTextItalic, imgTextBold, imgTextNormal);
        } else if (pos == Typeface.BOLD_ITALIC) {
            // italic & bold
            setUIStyleText(2, imgTextItalic, imgTextBold, imgTextNormal);
        } else {
            // normal
            setUIStyleText(1, imgTextNormal, imgTextBold, imgTextItalic);
        }
    }

    /**
     * The first count views are marked with colorOpacityPrimary; the rest get a transparent background.
     */
    private void setUIStyleText(int count, ImageView... imgTemplates) {
        // count must not exceed the number of views passed in, or indexing fails. All callers here
        // pass 1 or 2 with three views.
        for (int index = 0; index < count; index++) {
            imgTemplates[index].setBackgroundColor(activity.getResources().getColor(R.color.colorOpacityPrimary));
        }
        for (int index = count; index < imgTemplates.length; index++) {
            imgTemplates[index].setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));
        }
    }


    /**
     * Shows the number on the vertical slider's label, then resizes the text. Both steps are
     * skipped when the guard fails.
     */
    public void processUpdateSize(int progress) {
        if (isAccessedEdit()) {
            sebTextSize.setText(String.valueOf(progress));
            textManager.updateSizeText(txtContent, progress);
        }
    }

    /**
     * All three display slots are null, so every tool page is hidden and only the text input area
     * stays.
     */
    public void hideToolText() {
        processUITextTool(null, null, null, vpFont, cirFont, vpColor,
                cirColor, lnlAlphaText, srvBackground, srvStyle);
    }

    /**
     * @param isAdd: FALSE ->>>> isEdit
     *               TRUE  ->>>> isAdd
     */
    public void initShowTool(boolean isAdd) {
        // Stickers are hidden while the text editor is open. hide() shows them again.
        stvMain.setVisibleSticker(false);
        // The sticker view's layout sizes limit the editor and the background sliders. The radius
        // max is a quarter of the width, so 1080 gives 270.
        int w = stvMain.getLayoutParams().width;
        int h = stvMain.getLayoutParams().height;

        txtContent.setMaxWidth(w);
        txtContent.setMaxHeight(h);
        sebBackgroundWidth.setMax(w);
        sebBackgroundHeight.setMax(h);
        sebBackgroundRadius.setMax(w / 4);

        // The spacer has a height only after a layout pass. Its height is added to the background
        // and style panels so they fill the same area. Example: height 2000 and a 150 px spacer
        // give 990. Setting the spacer to 0 means later calls skip this once the next layout
        // applies.
        if (viewCalculator.getHeight() > 0) {
            int heightCal = viewCalculator.getHeight();
            int heightContainer = (int) (height * 0.42) + heightCal;
            srvBackground.getLayoutParams().height = heightContainer;
            srvStyle.getLayoutParams().height = heightContainer;
            viewCalculator.getLayoutParams().height = 0;
        }

        processUIChooseAction(R.id.img_text_keyboard);
        // isAdd must be stored before showKeyboard(true) reads it through
        // textManager.initEditText.
        this.isAdd = isAdd;
        showKeyboard(true);
    }

    /**
     * Any action other than the keyboard button hides the soft keyboard so the chosen tool page is
     * visible.
     */
    private void processUIChooseAction(int id) {
        if (id != R.id.img_text_keyboard) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(txtContent.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides all tool pages and tints the content overlay. Only when isInit is true does it let
     * TextManager prepare the EditText, for a new or an existing sticker.
     */
    private void showKeyboard(boolean isInit) {
        hideToolText();
        relContent.setBackgroundColor(activity.getResources().getColor(R.color.colorOpacityAddText));
        if (isInit) {
            textManager.initEditText(isAdd, stvMain, txtContent);
        }
        txtContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard for the focused field; a keyboard already shown stays shown.
            imm.showSoftInput(txtContent, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Loads the fonts only while the adapter has no pages, in pages of 12. Example: 26 files give
     * page 0 with 0-11, page 1 with 12-23 and page 2 with 24-25. With exactly 24 files the second
     * branch is never reached, and the empty list made after the last full page is not stored.
     */
    private void showFonts() {
        if (fontPageAdapter != null) {
            if (fontPageAdapter.getCount() == 0) {
                try {
                    String[] fontList = activity.getAssets().list("fonts");
                    if (fontList != null) {
                        int numPage = 0;
                        HashMap<Integer, List<Font>> mapFonts = new HashMap<>();
                        List<Font> fonts = new ArrayList<>();
                        for (int index = 0; index < fontList.length; index++) {
                            String fontPath = fontList[index];
                            Font font = new Font();
                            font.setName(fontPath);
                            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontPath);
                            font.setTypeface(typeface);
                            fonts.add(font);
                            if ((index + 1) % 12 == 0) {
                                mapFonts.put(numPage, fonts);
                                numPage++;
                                fonts = new ArrayList<>();
                            } else if (index + 1 == fontList.length) {
                                mapFonts.put(numPage, fonts);
                            }
                        }
                        fontPageAdapter.updateData(mapFonts);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shows the font pager and its indicator. The color pages, the alpha row and both panels
        // are hidden.
        processUITextTool(vpFont, cirFont, null, vpColor, cirColor, lnlAlphaText, srvBackground, srvStyle);
    }

    /**
     * Splits template_color into pages of 12 the same way showFonts does. This list has no
     * transparent entry, unlike the strips. Example: 30 colors give pages of 12, 12 and 6.
     */
    private void showColor() {
        if (colorPageAdapter != null) {
            if (colorPageAdapter.getCount() == 0) {
                String[] data = activity.getResources().getStringArray(R.array.template_color);
                HashMap<Integer, List<String>> mapData = new HashMap<>();
                List<String> dataColor = new ArrayList<>();
                int numPage = 0;
                for (int index = 0; index < data.length; index++) {
                    String color = data[index];
                    dataColor.add(color);
                    if ((index + 1) % 12 == 0) {
                        mapData.put(numPage, dataColor);
                        numPage++;
                        dataColor = new ArrayList<>();
                    } else if (index + 1 == data.length) {
                        mapData.put(numPage, dataColor);
                    }
                }
                colorPageAdapter.updateData(mapData);
            }
        }
        // Color picking shows the pager, its indicator and the text alpha row together.
        processUITextTool(vpColor, cirColor, lnlAlphaText, vpFont, cirFont, srvBackground, srvStyle);
    }

    /**
     * The background panel is shown alone, and every other page is hidden.
     */
    private void showTextToolBackground() {
        processUITextTool(srvBackground, null, null, vpFont, cirFont, vpColor, cirColor, lnlAlphaText, srvStyle);
    }

    /**
     * The style panel is shown alone, and every other page is hidden.
     */
    private void showTextToolStyle() {
        processUITextTool(srvStyle, null, null, vpFont, cirFont, vpColor, cirColor, lnlAlphaText, srvBackground);
    }

    /**
     * Clears the overlay tint set by showKeyboard, then shows up to three views and hides the
     * rest. Null display slots are skipped, but each hidden view must be non-null.
     */
    private void processUITextTool(View viewDisplay, View viewDisplay2, View viewDisplay3, View... viewHidens) {
        relContent.setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));
        if (viewDisplay != null) {
            viewDisplay.setVisibility(View.VISIBLE);
        }
        if (viewDisplay2 != null) {
            viewDisplay2.setVisibility(View.VISIBLE);
        }
        if (viewDisplay3 != null) {
            viewDisplay3.setVisibility(View.VISIBLE);
        }
        for (View viewHiden : viewHidens) {
            viewHiden.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String path, ImageGLSurfaceView imgBitmap, StickerView stvMain) {
        Log.e(TAG, "updateDataBitmap: " );
        this.stvMain = stvMain;
        initToolText();
    }

    /**
     * If setToolText throws, the error is printed and the listener is still installed.
     */
    private void initToolText() {
        try {
            stvMain.setToolText(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stvMain.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.e("sticker", "" + sticker);

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                stvMain.enableAll(true);
                stvMain.invalidate();
                Log.e("sticker", "" + sticker);
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.e("sticker", "" + sticker);

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.e("sticker", "" + sticker);

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.e("sticker", "" + sticker);

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.e("sticker", "" + sticker);

            }

            // Switches the view's tool mode by sticker type each time a sticker is touched down.
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    stvMain.setToolText(activity);
                } else {
                    stvMain.setToolSticker(activity);
                }
            }

            // Stickers without a key are ignored. A keyed text sticker slides the panel up and
            // then opens it in edit mode, with isAdd false.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker.getKey() == null) {
                    return;
                }
                if (sticker instanceof TextSticker) {
                    AniUtil.runViewVerticalTop(view, () -> initShowTool(false));
                }
            }
        });
    }

    /**
     * Blank text shows a toast and commits nothing, but the panel is hidden in every case.
     */
    private void onDone() {
        if (isAccessedEdit()) {
            if (txtContent.getText().length() > 0) {
                textManager.onTextDone(stvMain, txtContent);
            } else {
                ConfirmUtil.toastMessage(activity, "Blank!");
            }
        }
        hide();
    }

    /**
     * A missing current sticker is only logged and does not block. The result is true once
     * initData has made textManager and updateDataBitmap has set stvMain.
     */
    private boolean isAccessedEdit() {
        if (stvMain != null && stvMain.getCurrentSticker() == null) {
            Log.e(TAG, "isAccessedEdit:   ------>  CURRENT STICKER NOT EXIST");
        }
        return stvMain != null && textManager != null;
    }

    /**
     * Hides the keyboard, shows the stickers that initShowTool hid, and slides the panel down.
     */
    private void hide() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(txtContent.getWindowToken(), 0);
        }
        if (stvMain != null) {
            stvMain.setVisibleSticker(true);
        }
        AniUtil.hideViewVerticalBottom(view, null);
    }

    /**
     * This and the setters below pass the raw slider progress or chosen value to TextManager, each
     * behind the same guard.
     */
    public void processAlphaText(int progress) {
        if (isAccessedEdit()) {
            textManager.updateAlphaText(txtContent, progress);
        }
    }

    @Override
    public void chooseColor(String color) {
        if (isAccessedEdit()) {
            textManager.updateColorText(txtContent, color);
        }
    }

    @Override
    public void chooseFont(Font font) {
        if (isAccessedEdit()) {
            textManager.updateFontText(txtContent, font);
        }
    }

    @Override
    public void setColorShadow(String color) {
        if (isAccessedEdit()) {
            textManager.updateShadowTextColor(txtContent, color);
        }
    }

    @Override
    public void setColorBackground(String color) {
        if (isAccessedEdit()) {
            textManager.updateColorBackground(txtContent, color);
        }
    }

    public void setShadowRadius(int progress) {
        if (isAccessedEdit()) {
            textManager.updateShadowRadius(txtContent, progress);
        }
    }

    public void setShadowDxDy(int progress) {
        if (isAccessedEdit()) {
            textManager.updateShadowDxDy(txtContent, progress);
        }
    }

    /**
     * Also called with 100 on the first open of the background panel.
     */
    public void setAlphaBorder(int progress) {
        if (isAccessedEdit()) {
            textManager.updateAlphaBorder(txtContent, progress);
        }
    }

    public void setBorderRadius(int progress) {
        if (isAccessedEdit()) {
            textManager.updateBorderRadius(txtContent, progress);
        }
    }

    public void setWidth(int progress) {
        if (isAccessedEdit()) {
            textManager.updateWidthBackground(txtContent, progress);
        }
    }

    public void setHeight(int progress) {
        if (isAccessedEdit()) {
            textManager.updateHeightBackground(txtContent, progress);
        }
    }

    private void updateAlignText(Layout.Alignment alignment) {
        if (isAccessedEdit()) {
            textManager.updateAlignText(txtContent, alignment);
        }
    }

    private void setStyleText(int type) {
        if (isAccessedEdit()) {
            textManager.updateStyleText(txtContent, type);
        }
    }

    /**
     * Only logs, and the effect map is not read.
     */
    @Override
    public void resetConfigEffect(Map<String, Boolean> effectSelect) {
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

    /**
     * Layout inflated for this component. initViews expects the ids looked up above to exist in
     * it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_add_text;
    }

}
