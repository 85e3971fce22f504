package it.galsatia.RBLibs;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base activity of the redBit games, over the engine's Cocos2dxActivity.
 */
public class RBAppActivity extends Cocos2dxActivity {
}
