/*
 * Shows a bottom sheet of TV remote keys. Each tap becomes a fixed TVControl sent through
 * SmaliaTvControlMenuViewModel.executeControl, and each key's activated state is set from the view
 * model's buttonStates list. Nothing works until bind runs: it stores the view model, looks up
 * every key in contentView into its lateinit field, and attaches one click listener per key. It
 * then observes buttonStates, a 73-item Boolean list, and reads each key's entry at its control's
 * value. OvalTextButton keys take both the listener and the activated state on their
 * iconImageView; the other keys take them on the view itself.
 */
package io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv

import display.dpToPx

import android.content.Context
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.GlowButton
import io.mirilin.dalretia.architecture.ui.button.GlowImageButton
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import io.mirilin.dalretia.ui.component.OvalTextButton
import io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv.data.TVControl

/**
 * The type argument fixes which view model bind receives and stores.
 */
class SmaliaTvControlMenuView(context: Context): BottomSheetView<SmaliaTvControlMenuViewModel>(context) {
    /**
     * Assigned only in bind. Click lambdas read this field at tap time, so they call the view
     * model from the latest bind; reading it before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SmaliaTvControlMenuViewModel

    override val layoutResId: Int
        get() = R.layout.view_smalia_tv_control_menu
    /**
     * Fixed height: 600 dp passed through dpToPx and truncated to whole pixels, computed once when
     * the view is constructed.
     */
    override val sheetHeight: Int? = dpToPx(600f).toInt()


    /**
     * Every key field is lateinit and assigned only in bind, so reading one earlier throws
     * UninitializedPropertyAccessException. Each key needs a lookup, a listener and an observer
     * line in bind.
     */
    lateinit var channelUpButton: GlowImageButton
    lateinit var channelDownButton: GlowImageButton
    lateinit var volumeUpButton: GlowImageButton
    lateinit var volumeDownButton: GlowImageButton
    /**
     * For OvalTextButton fields, bind attaches taps and the activated state to their iconImageView
     * child, not to the button itself.
     */
    lateinit var inputButton: OvalTextButton
    lateinit var homeButton: OvalTextButton
    lateinit var muteButton: OvalTextButton
    /**
     * Twelve number keys, wired in bind to NUMBER_1 through NUMBER_12 in order.
     */
    lateinit var number1Button: GlowButton
    lateinit var number2Button: GlowButton
    lateinit var number3Button: GlowButton
    lateinit var number4Button: GlowButton
    lateinit var number5Button: GlowButton
    lateinit var number6Button: GlowButton
    lateinit var number7Button: GlowButton
    lateinit var number8Button: GlowButton
    lateinit var number9Button: GlowButton
    lateinit var number10Button: GlowButton
    lateinit var number11Button: GlowButton
    lateinit var number12Button: GlowButton
    lateinit var terrestrialButton: GlowButton
    lateinit var audioButton: GlowButton
    lateinit var bsButton: GlowButton
    lateinit var csButton: GlowButton
    lateinit var dataButton: GlowButton
    lateinit var fourKButton: GlowButton
    /**
     * The colour keys are held as TextView although bind looks them up as Button. Button extends
     * TextView, and click listeners and isActivated come from View, so the wider type is enough.
     */
    lateinit var blueButton: TextView
    lateinit var redButton: TextView
    lateinit var greenButton: TextView
    lateinit var yellowButton: TextView
    /**
     * programGuideButton and powerButton are OvalTextButtons, so both act through iconImageView
     * like input, home and mute.
     */
    lateinit var programGuideButton: OvalTextButton
    lateinit var powerButton: OvalTextButton
    lateinit var upButton: GlowImageButton
    lateinit var downButton: GlowImageButton
    lateinit var rightButton: GlowImageButton
    lateinit var leftButton: GlowImageButton
    lateinit var confirmButton: GlowButton
    lateinit var menuButton: GlowButton
    lateinit var subtitleButton: GlowButton
    lateinit var displayButton: GlowImageButton
    lateinit var previousButton: GlowImageButton
    lateinit var returnButton: GlowImageButton
    lateinit var playButton: GlowImageButton
    lateinit var pauseButton: GlowImageButton
    lateinit var rewindButton: GlowImageButton
    lateinit var fastForwardButton: GlowImageButton
    lateinit var nextButton: GlowImageButton
    lateinit var stopButton: GlowImageButton

    /**
     * Must run before the sheet is usable. The lifecycleOwner parameter is not read; the
     * observation below uses the lifecycleOwner property instead, and each call to bind adds
     * another observer.
     */
    override fun bind(viewModel: SmaliaTvControlMenuViewModel, lifecycleOwner: LifecycleOwner?) {
        this.viewModel = viewModel
        // Every lookup below searches this view by id, so each id must exist in it with a view
        // type matching the field it is stored in; bind does no null checks of its own.
        val view = contentView

        channelUpButton = view.findViewById(R.id.channelUpButton)
        // Every key follows the same pattern: a lookup, then a listener that sends one fixed
        // TVControl. The lambda reads this.viewModel on each tap rather than capturing the
        // parameter.
        channelUpButton.setOnClickListener { this.viewModel.executeControl(TVControl.CHANNEL_UP) }

        channelDownButton = view.findViewById(R.id.channelDownButton)
        channelDownButton.setOnClickListener { this.viewModel.executeControl(TVControl.CHANNEL_DOWN) }

        volumeUpButton = view.findViewById(R.id.volumeUpButton)
        volumeUpButton.setOnClickListener { this.viewModel.executeControl(TVControl.VOLUME_UP) }

        volumeDownButton = view.findViewById(R.id.volumeDownButton)
        volumeDownButton.setOnClickListener { this.viewModel.executeControl(TVControl.VOLUME_DOWN) }

        inputButton = view.findViewById(R.id.inputButton)
        // The listener is set on iconImageView, not on the OvalTextButton itself; home, mute,
        // program guide and power use the same child.
        inputButton.iconImageView.setOnClickListener { this.viewModel.executeControl(TVControl.INPUT) }

        homeButton = view.findViewById(R.id.homeButton)
        homeButton.iconImageView.setOnClickListener { this.viewModel.executeControl(TVControl.HOME) }

        muteButton = view.findViewById(R.id.muteButton)
        muteButton.iconImageView.setOnClickListener { this.viewModel.executeControl(TVControl.MUTE) }

        // Each of the twelve number keys sends the matching NUMBER_n. Adding a thirteenth needs a
        // field, a lookup here and a line in the observer, and its control value must stay below
        // 73.
        number1Button = view.findViewById(R.id.number1Button)
        number1Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_1) }

        number2Button = view.findViewById(R.id.number2Button)
        number2Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_2) }

        number3Button = view.findViewById(R.id.number3Button)
        number3Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_3) }

        number4Button = view.findViewById(R.id.number4Button)
        number4Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_4) }

        number5Button = view.findViewById(R.id.number5Button)
        number5Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_5) }

        number6Button = view.findViewById(R.id.number6Button)
        number6Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_6) }

        number7Button = view.findViewById(R.id.number7Button)
        number7Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_7) }

        number8Button = view.findViewById(R.id.number8Button)
        number8Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_8) }

        number9Button = view.findViewById(R.id.number9Button)
        number9Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_9) }

        number10Button = view.findViewById(R.id.number10Button)
        number10Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_10) }

        number11Button = view.findViewById(R.id.number11Button)
        number11Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_11) }

        number12Button = view.findViewById(R.id.number12Button)
        number12Button.setOnClickListener { this.viewModel.executeControl(TVControl.NUMBER_12) }

        // TERRESTRIAL through FOUR_K are GlowButtons wired the same way as the number keys, with
        // one control per tap.
        terrestrialButton = view.findViewById(R.id.terrestrialButton)
        terrestrialButton.setOnClickListener { this.viewModel.executeControl(TVControl.TERRESTRIAL) }

        audioButton = view.findViewById(R.id.audioButton)
        audioButton.setOnClickListener { this.viewModel.executeControl(TVControl.AUDIO) }

        bsButton = view.findViewById(R.id.bsButton)
        bsButton.setOnClickListener { this.viewModel.executeControl(TVControl.BS) }

        csButton = view.findViewById(R.id.csButton)
        csButton.setOnClickListener { this.viewModel.executeControl(TVControl.CS) }

        dataButton = view.findViewById(R.id.dataButton)
        dataButton.setOnClickListener { this.viewModel.executeControl(TVControl.DATA) }

        fourKButton = view.findViewById(R.id.fourKButton)
        fourKButton.setOnClickListener { this.viewModel.executeControl(TVControl.FOUR_K) }

        // This is a typed lookup: the layout view with this id must be a Button or a subclass of
        // it, and the result is then stored as a TextView.
        blueButton = view.findViewById<Button>(R.id.blueButton)
        blueButton.setOnClickListener { this.viewModel.executeControl(TVControl.BLUE) }

        redButton = view.findViewById<Button>(R.id.redButton)
        redButton.setOnClickListener { this.viewModel.executeControl(TVControl.RED) }

        greenButton = view.findViewById<Button>(R.id.greenButton)
        greenButton.setOnClickListener { this.viewModel.executeControl(TVControl.GREEN) }

        yellowButton = view.findViewById<Button>(R.id.yellowButton)
        yellowButton.setOnClickListener { this.viewModel.executeControl(TVControl.YELLOW) }

        programGuideButton = view.findViewById(R.id.programGuideButton)
        programGuideButton.iconImageView.setOnClickListener { this.viewModel.executeControl(TVControl.PROGRAM_GUIDE) }

        powerButton = view.findViewById(R.id.powerButton)
        // Power, like program guide, has its listener on the icon child rather than the whole
        // button.
        powerButton.iconImageView.setOnClickListener { this.viewModel.executeControl(TVControl.POWER) }

        // Direction keys and confirmButton send UP, DOWN, RIGHT, LEFT and CONFIRM; a click
        // listener fires once per tap, so each tap sends one command.
        upButton = view.findViewById(R.id.upButton)
        upButton.setOnClickListener { this.viewModel.executeControl(TVControl.UP) }

        downButton = view.findViewById(R.id.downButton)
        downButton.setOnClickListener { this.viewModel.executeControl(TVControl.DOWN) }

        rightButton = view.findViewById(R.id.rightButton)
        rightButton.setOnClickListener { this.viewModel.executeControl(TVControl.RIGHT) }

        leftButton = view.findViewById(R.id.leftButton)
        leftButton.setOnClickListener { this.viewModel.executeControl(TVControl.LEFT) }

        confirmButton = view.findViewById(R.id.confirmButton)
        confirmButton.setOnClickListener { this.viewModel.executeControl(TVControl.CONFIRM) }

        menuButton = view.findViewById(R.id.menuButton)
        menuButton.setOnClickListener { this.viewModel.executeControl(TVControl.MENU) }

        subtitleButton = view.findViewById(R.id.subtitleButton)
        subtitleButton.setOnClickListener { this.viewModel.executeControl(TVControl.SUBTITLE) }

        // From displayButton onward, the GlowImageButtons take taps on the whole view, not on an
        // icon child.
        displayButton = view.findViewById(R.id.displayButton)
        displayButton.setOnClickListener { this.viewModel.executeControl(TVControl.DISPLAY) }

        previousButton = view.findViewById(R.id.previousButton)
        previousButton.setOnClickListener { this.viewModel.executeControl(TVControl.PREVIOUS) }

        returnButton = view.findViewById(R.id.returnButton)
        returnButton.setOnClickListener { this.viewModel.executeControl(TVControl.RETURN) }

        playButton = view.findViewById(R.id.playButton)
        playButton.setOnClickListener { this.viewModel.executeControl(TVControl.PLAY) }

        pauseButton = view.findViewById(R.id.pauseButton)
        pauseButton.setOnClickListener { this.viewModel.executeControl(TVControl.PAUSE) }

        rewindButton = view.findViewById(R.id.rewindButton)
        rewindButton.setOnClickListener { this.viewModel.executeControl(TVControl.REWIND) }

        fastForwardButton = view.findViewById(R.id.fastForwardButton)
        fastForwardButton.setOnClickListener { this.viewModel.executeControl(TVControl.FAST_FORWARD) }

        stopButton = view.findViewById(R.id.stopButton)
        stopButton.setOnClickListener { this.viewModel.executeControl(TVControl.STOP) }

        nextButton = view.findViewById(R.id.nextButton)
        nextButton.setOnClickListener { this.viewModel.executeControl(TVControl.NEXT) }

        // Reads the view's own lifecycleOwner property, not the parameter. When it is null no
        // observer is added: keys still send controls, but none of them ever changes its activated
        // state.
        val owner = this.lifecycleOwner
        if (owner != null) {
            // LiveData hands a newly added observer the latest list once the owner is at least
            // started. So this block runs first with the current list, which is all false until
            // initWithDeviceInfo posts, then runs again on each post, and stops when the owner is
            // destroyed.
            this.viewModel.buttonStates.observe(owner) { states ->
                channelUpButton.isActivated = states[TVControl.CHANNEL_UP.value]
                // states is indexed by each control's value, so every TVControl value used here
                // must lie in 0 until 73, or get throws IndexOutOfBoundsException. Example: a
                // device reporting button id "12" makes states[12] true, which activates whichever
                // key's control has value 12.
                channelDownButton.isActivated = states[TVControl.CHANNEL_DOWN.value]
                volumeUpButton.isActivated = states[TVControl.VOLUME_UP.value]
                volumeDownButton.isActivated = states[TVControl.VOLUME_DOWN.value]
                // isActivated goes on iconImageView, the same child that holds this key's click
                // listener.
                inputButton.iconImageView.isActivated = states[TVControl.INPUT.value]
                homeButton.iconImageView.isActivated = states[TVControl.HOME.value]
                muteButton.iconImageView.isActivated = states[TVControl.MUTE.value]
                // A false entry only clears the activated state; the key's listener stays
                // attached, so the key still sends its control when tapped.
                number1Button.isActivated = states[TVControl.NUMBER_1.value]
                number2Button.isActivated = states[TVControl.NUMBER_2.value]
                number3Button.isActivated = states[TVControl.NUMBER_3.value]
                number4Button.isActivated = states[TVControl.NUMBER_4.value]
                number5Button.isActivated = states[TVControl.NUMBER_5.value]
                number6Button.isActivated = states[TVControl.NUMBER_6.value]
                number7Button.isActivated = states[TVControl.NUMBER_7.value]
                number8Button.isActivated = states[TVControl.NUMBER_8.value]
                number9Button.isActivated = states[TVControl.NUMBER_9.value]
                number10Button.isActivated = states[TVControl.NUMBER_10.value]
                number11Button.isActivated = states[TVControl.NUMBER_11.value]
                number12Button.isActivated = states[TVControl.NUMBER_12.value]
                terrestrialButton.isActivated = states[TVControl.TERRESTRIAL.value]
                audioButton.isActivated = states[TVControl.AUDIO.value]
                bsButton.isActivated = states[TVControl.BS.value]
                csButton.isActivated = states[TVControl.CS.value]
                dataButton.isActivated = states[TVControl.DATA.value]
                fourKButton.isActivated = states[TVControl.FOUR_K.value]
                // Colour keys set isActivated through their TextView fields; the property is
                // defined on View.
                blueButton.isActivated = states[TVControl.BLUE.value]
                redButton.isActivated = states[TVControl.RED.value]
                greenButton.isActivated = states[TVControl.GREEN.value]
                yellowButton.isActivated = states[TVControl.YELLOW.value]
                programGuideButton.iconImageView.isActivated = states[TVControl.PROGRAM_GUIDE.value]
                powerButton.iconImageView.isActivated = states[TVControl.POWER.value]
                upButton.isActivated = states[TVControl.UP.value]
                downButton.isActivated = states[TVControl.DOWN.value]
                rightButton.isActivated = states[TVControl.RIGHT.value]
                leftButton.isActivated = states[TVControl.LEFT.value]
                confirmButton.isActivated = states[TVControl.CONFIRM.value]
                menuButton.isActivated = states[TVControl.MENU.value]
                subtitleButton.isActivated = states[TVControl.SUBTITLE.value]
                displayButton.isActivated = states[TVControl.DISPLAY.value]
                previousButton.isActivated = states[TVControl.PREVIOUS.value]
                returnButton.isActivated = states[TVControl.RETURN.value]
                playButton.isActivated = states[TVControl.PLAY.value]
                pauseButton.isActivated = states[TVControl.PAUSE.value]
                rewindButton.isActivated = states[TVControl.REWIND.value]
                fastForwardButton.isActivated = states[TVControl.FAST_FORWARD.value]
                stopButton.isActivated = states[TVControl.STOP.value]
                // A key left out of this block keeps whatever activated state it already had, no
                // matter what the device reports.
                nextButton.isActivated = states[TVControl.NEXT.value]
            }
        }
    }
}
