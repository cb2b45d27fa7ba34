// Article page functions. HtmlBuilder inlines this file in a <script> of every entry page;
// the app calls them with webView.loadUrl("javascript:..."), and they answer through window.Android.

function hasAndroid() {
    return typeof Android !== 'undefined' && Android !== null;
}

// Elements written with a shdd-onclick attribute run it when tapped.
function bindClicks(root) {
    var nodes = root.querySelectorAll('[shdd-onclick]');
    for (var i = 0; i < nodes.length; i++) {
        nodes[i].onclick = new Function(nodes[i].getAttribute('shdd-onclick'));
    }
}

function scrollAnchor(name) {
    var target = document.getElementById(name) || document.getElementsByName(name)[0];
    if (target) {
        target.scrollIntoView(true);
    }
}

function scrollToFirstHighLight() {
    var first = document.querySelector('[shdd-hl]');
    if (first) {
        first.scrollIntoView(true);
        window.scrollBy(0, -Math.round(window.innerHeight / 4));
    }
}

// Hidden blocks: elements marked shdd-hideblock; their states are 0 (shown) or 1 (hidden).
function hideBlocks() {
    return document.querySelectorAll('[shdd-hideblock]');
}

function setBlocksShown(shown) {
    var blocks = hideBlocks();
    for (var i = 0; i < blocks.length; i++) {
        blocks[i].style.display = shown ? '' : 'none';
    }
}

function HideBlocks() {
    setBlocksShown(false);
}

function ShowBlocks() {
    setBlocksShown(true);
}

function SwitchBlocks(state) {
    var blocks = hideBlocks();
    var states = state ? JSON.parse(state) : null;
    for (var i = 0; i < blocks.length; i++) {
        var hidden = states ? states[i] === 1 : blocks[i].style.display !== 'none';
        blocks[i].style.display = hidden ? 'none' : '';
    }
    if (hasAndroid()) {
        Android.onSwitchStateChanged();
    }
}

// The app asks which article actions apply; the answer names the toolbar icons and the block states.
function OnSwitchStateInfoRequested(context) {
    if (!hasAndroid()) {
        return;
    }
    var ctx = typeof context === 'string' ? JSON.parse(context) : context;
    var blocks = hideBlocks();
    var answer = { context: ctx, icons: [] };
    if (blocks.length > 0) {
        answer.icons.push({ id: 'hideblock', visible: true, enabled: true });
        if (ctx && ctx.action === 'clicked') {
            answer.indices = [];
            answer.flags = [];
            for (var i = 0; i < blocks.length; i++) {
                answer.indices.push(blocks[i].style.display === 'none' ? 0 : 1);
                answer.flags.push(true);
            }
        }
    }
    Android.onSwitchBlockInfoReceived(JSON.stringify(answer));
}

// Recording and playback controls: the element with the recording's id shows the state.
function setMediaState(id, state) {
    var node = document.getElementById(id);
    if (node) {
        node.setAttribute('shdd-state', state);
    }
}

function onRecordClick(id) {
    setMediaState(id, 'recording');
}

function onStopRecordClick(id) {
    setMediaState(id, 'idle');
}

function onPlayClick(id) {
    setMediaState(id, 'playing');
}

function onStopPlayClick(id) {
    setMediaState(id, 'idle');
}

document.addEventListener('DOMContentLoaded', function() {
    bindClicks(document);
});

///// JS FROM SDC /////
