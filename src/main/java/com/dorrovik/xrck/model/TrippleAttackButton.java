/*
 * A touch button sprite that carries rotating ring overlays, an optional two-frame glint animation
 * and number sprites showing attack effects. The constructor attaches one rotating ring. addGlints
 * attaches a second ring plus two glint sprites, which onManagedUpdate shows in turn until
 * removeGlintSprite detaches them. updateShowNumContent swaps a single sprite, while
 * updateShowAllNumContent lays out a centered row tracked in a list so the next call can detach
 * it. Touches reach ButtonSprite but are always reported as not consumed.
 */
package com.dorrovik.xrck.model;

import android.content.Context;

import com.dorrovik.game.entity.sprite.ButtonSprite;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.input.touch.TouchEvent;
import com.dorrovik.xrck.ui.activity.PVEActivity;

import java.util.ArrayList;

public class TrippleAttackButton extends ButtonSprite {
	private Sprite mShowNum;//显示普通攻击效果
	private ArrayList<Sprite> arrMShowNum = new ArrayList<Sprite>();//显示三联攻击效果	
	private ArrayList<Sprite> glintSprites = null;
	private TrippleAttackRing ring0 = null;
	/**
	 * Frame counter for the glint cycle, running from 0 up to durFrame * 2 and then back to 0.
	 */
	int frame = 0;
	int durFrame = 5;
	
	public TrippleAttackButton(final Context pContext, final float pX, final float pY, final ITiledGfx pTiledGfx, final IGfx pRing,
			final OnClickListener pClickListener) {
		super(pX, pY, pTiledGfx, pClickListener);
		this.setScale(1, PVEActivity.RATIO_Y_TO_X);
        TrippleAttackRing trippleAttackRing = new TrippleAttackRing(pX, pY, pRing);
        trippleAttackRing.setScale(1,PVEActivity.RATIO_Y_TO_X);
        trippleAttackRing.setZIndex(1);
        this.attachChild(trippleAttackRing);
        // Re-sorts after the ring's z-index is set so the ring draws in z order among the
        // children.
        this.sortChildren(false);
	}
	
	/**
	 * 光圈动画: 0 为旋转光圈, 1 和 2 交替闪烁
	 * @param data
	 */
	public void addGlints(ArrayList<IGfx> data){
        // Acts only on exactly three graphics: index 0 becomes a rotating ring and 1 and 2 become
        // the alternating glints. Any other count changes nothing.
        if(data!=null&&data.size()==3){
          ring0 = new TrippleAttackRing(this.getX(),this.getY(),data.get(0));
        	ring0.setScale(1,PVEActivity.RATIO_Y_TO_X);
        	ring0.setZIndex(1);
            this.attachChild(ring0);
            glintSprites = new ArrayList<Sprite>();
        	for(int i = 1;i<data.size();i++){
        		Sprite ring = new Sprite(this.getX(),this.getY(),data.get(i));
        		ring.setScale(1,PVEActivity.RATIO_Y_TO_X);
        		ring.setZIndex(1);
                this.attachChild(ring);
                glintSprites.add(ring);
        	}
        }

	}
	public void removeGlintSprite(){
		if(glintSprites!=null){
			this.detachChild(ring0);
			ring0=null;			
			for(int i = 0;i<glintSprites.size();i++){
				this.detachChild(glintSprites.get(i));
			}
			glintSprites = null;
		}
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(glintSprites==null)
			return;
		// With durFrame 5, glint 0 is visible for counter values 0 to 4 and glint 1 for 5 to 10,
		// so one cycle spans 11 updates.
		if(glintSprites.size()==2){
			if(frame==0){
				glintSprites.get(0).setVisible(true);
				glintSprites.get(1).setVisible(false);
			}
			else if(frame==durFrame){
				glintSprites.get(0).setVisible(false);
				glintSprites.get(1).setVisible(true);
			}else if(frame==durFrame*2){
				// Set to -1 so the increment below brings the next update back to frame 0.
				frame = -1;
			}
			frame++;
	
		}

	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		// Reports the touch as unhandled whatever the superclass returned.
		return false;
	}    
	
	static private class TrippleAttackRing extends Sprite {
		public TrippleAttackRing(final float pX, final float pY, final IGfx pGfx) {
			super(pX, pY, pGfx);
		}
		
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			final float degree = this.getRotation();
			// Adds 7.2 degrees per update, which is one full turn every 50 updates.
			this.setRotation(degree + 7.2F);
		}
	}
	/**
	 * 显示普通攻击效果 
	 * @param gfx
	 */
	public void updateShowNumContent(IGfx gfx){
		// Runs before the null check, so passing null simply clears the current sprite.
		detachChild(mShowNum);		
		if (gfx != null) {
	        mShowNum = new Sprite(this.getX(), this.getY(), gfx);
	        mShowNum.setZIndex(1);
		    this.attachChild(mShowNum);
	        this.sortChildren(false);
		}
	}
	/**
	 * 显示三联攻击效果
	 * @param gfxList
	 */
	public void updateShowAllNumContent(ArrayList<IGfx> gfxList){		
		detachAllChild(arrMShowNum);		
		if (gfxList != null){
			int num = gfxList.size();			
			for(int i=0; i<num; i++){
				// Centers the row on the button. With 3 items of width w the x shifts are +w, 0
				// and -w, so index 0 sits rightmost. With 2 items they are +w/2 and -w/2.
				Sprite one = new Sprite(this.getX() + gfxList.get(i).getWidth()*((num-1)*1.0f/2 - i), this.getY(), gfxList.get(i));
				one.setZIndex(1);
				this.attachChild(one);
		        this.sortChildren(false);
				arrMShowNum.add(one);
			}
		}
	}	
	//移除列表中的所有子节点并清空列表
	void detachAllChild(ArrayList<Sprite> sprites){
		for(int i=0; i<sprites.size(); i++){
			detachChild(sprites.get(i));
		}
		sprites.clear();
	}
}
