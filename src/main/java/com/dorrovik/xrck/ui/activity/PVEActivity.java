/*
 * Runs one shooter level on a fixed 480x800 scene. onCreateResources reads the launch parcel and
 * builds the player plane, sounds, background and HUD. It also turns the map file into timed tasks
 * that spawn enemy waves and drifting scenery. Physics contacts reach onCollision, whose handlers
 * apply damage and mostly just mark bodies removed; onUpdate then sweeps the body list, destroys
 * marked bodies and advances a chain of one-shot flags (start game, start scene, wing leave,
 * revive, death). Dialogs are raised through mHandler messages and end by clearing mIsPaused
 * before onResumeGame. Totals gather in a PVEOutput and are saved through UserResource on exit.
 */
package com.dorrovik.xrck.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorrovik.game.audio.music.Music;
import com.dorrovik.game.audio.music.MusicFactory;
import com.dorrovik.game.audio.sound.Sound;
import com.dorrovik.game.audio.sound.SoundFactory;
import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.handler.IDrawHandler;
import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.engine.options.DirectorOptions;
import com.dorrovik.game.entity.IEntity;
import com.dorrovik.game.entity.IEntityParameterCallable;
import com.dorrovik.game.entity.scene.IOnSceneTouchListener;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.entity.sprite.AnimatedSprite;
import com.dorrovik.game.entity.sprite.ButtonSprite;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.input.touch.TouchEvent;
import com.dorrovik.game.physics.IContactListener;
import com.dorrovik.game.physics.PhysicsConnector;
import com.dorrovik.game.physics.PhysicsWorld;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.game.util.math.MathUtils;
import com.dorrovik.wyfb.R;
import com.dorrovik.xrck.controller.animation.ActionAnimation;
import com.dorrovik.xrck.controller.base.BaseEmitter;
import com.dorrovik.xrck.controller.base.Emitter;
import com.dorrovik.xrck.controller.base.EmitterMonitor;
import com.dorrovik.xrck.controller.base.Laser;
import com.dorrovik.xrck.controller.base.PlaneTask;
import com.dorrovik.xrck.controller.base.SceneTask;
import com.dorrovik.xrck.controller.base.Task;
import com.dorrovik.xrck.controller.base.TaskService;
import com.dorrovik.xrck.db.EnemyTable;
import com.dorrovik.xrck.dialog.MyDialog;
import com.dorrovik.xrck.model.BossDieExplosion;
import com.dorrovik.xrck.model.BulletFireFlameSprite;
import com.dorrovik.xrck.model.BulletSprite;
import com.dorrovik.xrck.model.EnemyModel;
import com.dorrovik.xrck.model.EnemySprite;
import com.dorrovik.xrck.model.HurtExplosion;
import com.dorrovik.xrck.model.LeadPlaneSprite;
import com.dorrovik.xrck.model.TrippleAttack;
import com.dorrovik.xrck.model.TrippleAttackButton;
import com.dorrovik.xrck.model.background.GameBackground;
import com.dorrovik.xrck.model.pool.AnimatedSpritePool;
import com.dorrovik.xrck.model.pool.SpritePool;
import com.dorrovik.xrck.model.pool.WorkAreaPool;
import com.dorrovik.xrck.model.shape.PlaneShape;
import com.dorrovik.xrck.model.userdata.BaseUserData;
import com.dorrovik.xrck.model.userdata.BltUserData;
import com.dorrovik.xrck.model.userdata.EnemyUserData;
import com.dorrovik.xrck.model.userdata.FlotageUserData;
import com.dorrovik.xrck.model.userdata.LaserUserData;
import com.dorrovik.xrck.model.userdata.LeadPlaneUserData;
import com.dorrovik.xrck.model.userdata.PrizeUserData;
import com.dorrovik.xrck.model.userdata.WingPlaneUserData;
import com.dorrovik.xrck.resource.UserResource;
import com.dorrovik.xrck.ui.dialogue.WingPlaneLeaveDialogue;
import com.dorrovik.xrck.ui.hud.PVEHUD;
import com.dorrovik.xrck.ui.parcelable.PVEParcelable;
import com.dorrovik.xrck.util.MainGunInfo;
import com.dorrovik.xrck.util.MapInfo;
import com.dorrovik.xrck.util.StatUtil;
import com.dorrovik.xrck.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements each engine and game callback it needs itself, so contacts, emitter events,
 * task-service end, animation ends, laser damage, protection end, tripple attack end and wing
 * plane events all arrive on this one object and share its fields. Many of these callbacks only
 * set a flag or mark a body, and the real work happens in the next onUpdate.
 */
public class PVEActivity extends DFActivity implements IUpdateHandler, IDrawHandler, TaskService.OnTaskServiceListener,
		IContactListener, AnimatedSprite.OnAnimationListener, BaseEmitter.OnEmitterListener,
		LaserUserData.OnLaserHurtListener, LeadPlaneUserData.OnLeadPlaneProtectedListener,
		TrippleAttack.OnTrippleAttackListener, WingPlaneLeaveDialogue.OnWingPlaneLeaveListener,
		WingPlaneUserData.OnWingPlaneMoveOutScreenListener {
    private static final String SHOW_PAY_INSURANCE_NO = "no";
    private static final int SHOW_PAY_INSURANCE_NUM = 5;
    private static final String SHOW_PAY_INSURANCE_TAG = "show_pay_insurance";
    private static final String SHOW_PAY_INSURANCE_YES = "yes";
    /**
     * Number of PrizeCatcher updates a weapon boost lasts; the boost ends on the first update
     * where the counter passes it, which is the 181st after start.
     */
    private static final int STRENGTH_WEAPON_FRAME_NUM = 180;
    /**
     * Message codes for mHandler. mHandler is constructed with the activity, so each message runs
     * later on the looper of the thread that built the activity, not inside the callback that
     * posted it.
     */
    private static final int HANDLER_SHOW_PLAYER_DIE = 1;
    private static final int HANDLER_GAME_OVER = 2;
    private static final int HANDLER_PAY_INSURANCE = 3;
    private static final int HANDLER_BOSS_BRANCH_DRAMA = 4;
    private static final int HANDLER_INSURANCE_DRAMA=5;
    private static final int HANDLER_WING_DRAMA = 6;
    private static final int HANDLER_OPEN_GAME_DRAMA = 7;
    private static final int HANDLER_WING_LEAVE_DRAMA = 8;
    private final int PAY_INSURANCE_YUANBAO_NUM = 5;
    private GameBackground mBackground;
    /**
     * Scene bounds in scene units. onCreateDirectorOpts sizes the camera from their differences
     * (480 by 800), and the scene touch listener passes them to drag as the plane's limits.
     */
    private int mCameraLeft = 0;
    private int mCameraTop = 0;
    private int mCameraRight = 480;
    private int mCameraBottom = 800;
    /**
     * Set by handleLeadPlaneDie; onUpdate turns it into one HANDLER_SHOW_PLAYER_DIE message and
     * clears it, unless an earlier flag in its chain claims that frame.
     */
    private boolean mDiePlayer;

    /**
     * Runs firing emitters for every plane. Emitters are added with a body as their tag, and
     * removeByTag with that body stops all of that plane's guns.
     */
    private EmitterMonitor mEmitterMonitor;
    /**
     * Both come from System.nanoTime: mStartTime when the scene starts, mEndTime when the task
     * service ends with no enemy left. showGameOver divides their difference by 1,000,000,000 to
     * get whole seconds.
     */
    private long mEndTime;
    private InsurancePrelude mInsurancePrelude;
    private AudioManager mAudioManager;
    /**
     * Request to drop every enemy bullet, set by a boss death or the insurance prelude. The next
     * onUpdate sweep destroys each enemy bullet it meets, then clears the flag, so each request
     * empties the screen once.
     */
    private boolean mIsClearEnemyBlt;
    private SceneVibrator mSceneVibrator;
    private OptimizeStruct mOptimizeStruct;
    private PVEHUD mHUD;
    private PVEParcelable mPVEData;
    private PVEOutput mPVEOutput;
    /**
     * Both services get the same total time and are started, paused and resumed together; readMap
     * adds every map task to mTaskService only.
     */
    private TaskService mTaskService;
    private TaskService mTaskService2;


    /**
     * Plays the door opening or closing over the scene; its listener either starts the scene or
     * posts HANDLER_GAME_OVER.
     */
    private GameDoorController mGameDoorController;

    /**
     * These flags are checked by showExitAlert, which opens only when all of them are false, so
     * the back key cannot stack the exit alert on top of another dialog.
     */
    private boolean mIsShowExit = false;
    private boolean mIsShowGameOver = false;
    private boolean mIsShowOpenGame = false;

    private boolean mIsShowPayInsurance = false;
    private boolean mIsShowBossBranchDrama=false;
    private boolean mRevivePlayer;
    /**
     * Starts true so the first onUpdate opens the game door; mStartScene is set by the door
     * listener when the opening ends.
     */
    private boolean mStartGame = true;
    private boolean mStartScene = false;
    private long mStartTime;

    /**
     * Hit counters by enemy bullet type, created and drawn only while mIsStatistics is true.
     */
    private LeadPlaneHurtStatistics mLeadPlaneHurtStatistics;

    private PayYuanbaoTip mPayYuanbaoLimit;
    private PhysicsWorld mPhysicsWorld;
    private Paint mStatisticsPaint;

    private TrippleAttackButton mInsuranceBtn;
    private WingPlaneLeaveDialogue mWingPlaneLeaveDialogue;
    private LeadPlaneUserData mLeadPlaneUserData;
    /**
     * Off in this class, so the statistics object, paint and draw handler are not created; every
     * use checks this flag first.
     */
    private boolean mIsStatistics = false;
    /**
     * True from onPauseGame until a dialog callback clears it. onResumeGame tests it, so a resume
     * while it is still true shows the exit alert instead of resuming.
     */
    private boolean mIsPaused = false;
    private boolean mIsShowRevive = false;
    private boolean mIsShowInsuDrama=false;
    /**
     * Set when HANDLER_WING_LEAVE_DRAMA sends the wings away; onWingPlaneOutScreen then removes
     * them and clears it.
     */
    private boolean isWingNoLeave=false;

    /**
     * Planned enemy count, summed by readMap from map events that name an xml; gameBreakOut
     * divides kills by it.
     */
    private int enemyAllNum=0;

    /**
     * Copied from the parcel. When true, onStartScene pauses the scene and opens the wing leave
     * dialogue after the entry animation, and the later end step destroys the wings.
     */
    private boolean mShowWingPlaneLeaveDialogue = false;
    /**
     * Set when a wing plane reports it left the screen; onUpdate handles it once and clears it.
     */
    private boolean mShowWingPlaneLeaveDialogueEnd = false;
    private ArrayList<EnemyTable> mEnemyInfos;
    /**
     * Dialog and drama work arrives here as messages so it runs outside the game callbacks that
     * request it. Each case with a getOpenGame check is a drama step that does nothing once that
     * flag is set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both services pause with argument 1 while the death dialog is up; the revive
                // branch of onUpdate resumes them with the same argument.
                case HANDLER_SHOW_PLAYER_DIE:
                    // 显示玩家死亡对话框
                    mTaskService.onPause(1);
                    mTaskService2.onPause(1);

                    showPlayerDie();
                    break;
                case HANDLER_GAME_OVER:
                    // 显示游戏结束对话框
                    showGameOver();
                    break;

                case HANDLER_PAY_INSURANCE:
                    // 显示支付护盾对话框
                    showPayInsurance();
                    break;
                case HANDLER_INSURANCE_DRAMA:
            
                	// The drama is skipped while an insurance prelude or tripple attack is already
                	// running, or once getOpenGame is true, so it cannot cut into an insurance in
                	// progress.
                	if (mInsurancePrelude.isAnimationRunning()
            				|| mLeadPlaneUserData.trippleAttack.isRunning()
            				||UserResource.getInstance().getOpenGame(PVEActivity.this))
            			break;
					// Set first so the dialog's touch callback accepts presses and showExitAlert
					// stays closed.
					mIsShowInsuDrama =true;
                	
                	
            		// Three glint frames for the insurance button. An IOException stops adding
            		// frames, but the ones already loaded are still handed to addGlints.
            		ArrayList<IGfx> igfxs=new ArrayList<IGfx>();
            		try {
            			IGfx gfx= GfxFactory.createGfxFromAsset(getGfxManager(),
                                PVEActivity.this, "t_a_1.png");
            			igfxs.add(gfx);
            			 gfx= GfxFactory.createGfxFromAsset(getGfxManager(),
                                PVEActivity.this, "t_a_2.png");
                        igfxs.add(gfx);
                         gfx= GfxFactory.createGfxFromAsset(getGfxManager(),
                                PVEActivity.this, "t_a_3.png");
                        igfxs.add(gfx);
					} catch (IOException e) {
						e.printStackTrace();
					}
            		
            		mInsuranceBtn.addGlints(igfxs);

        			// The dialog forwards raw touches; only a press that lands on the insurance
        			// button after conversion to scene units ends the drama through resumeInsu.
        			dialog= MyDialog.LeadI(PVEActivity.this, new MyDialog.onTouchMy() {
        				
        				@Override
        				public void onTouch(MotionEvent event) {
        					if(mIsShowInsuDrama==true&&event.getAction() == MotionEvent.ACTION_DOWN)
                    		{
        						// 屏幕坐标换算为 480x800 场景坐标
        						float x=event.getX();
        						float y=event.getY();
        						// Scales screen pixels to the 480x800 scene. Example: with
        						// SCREENWIDTH 720, a touch at x 630 becomes 630 * 480 / 720 = 420,
        						// the button's x.
        						x=(x*480)/SCREENWIDTH;
        						y=(y*800)/SCREENHEIGHT;
        						
        						if(mInsuranceBtn.contains(x, y))
        						{
        							resumeInsu();
        						}
                    		}
        				}
        			});
        			// Freezes dragging and map tasks and pauses the HUD behind the drama;
        			// resumeInsu undoes all three.
        			onPauseScene();
        			getDirector().setPauseGamePHUD(true);
                    
                	break;

                case HANDLER_WING_DRAMA:
            			if (UserResource.getInstance().getOpenGame(
            					PVEActivity.this))
            				break;
            			showAddWing();
            	
            	break;
                case HANDLER_OPEN_GAME_DRAMA:
                	if (UserResource.getInstance().getOpenGame(
                			PVEActivity.this))
                		break;
  			      showOpenGame();
  			      break;
                case HANDLER_WING_LEAVE_DRAMA:
    			   if (UserResource.getInstance().getOpenGame(
						PVEActivity.this))
						break;
                	// Marks that the wings leave because of this message, so onWingPlaneOutScreen
                	// also destroys them. Only the right wing registers the listener, so its exit
                	// alone fires the callback.
                	isWingNoLeave=true;
                	if(mLeadPlaneUserData.rightWingPlaneUserData!=null)
                	{
	  	                mLeadPlaneUserData.rightWingPlaneUserData.setMoveOutScreen(true);
	  	                mLeadPlaneUserData.rightWingPlaneUserData.setMoveOutScreenListener(PVEActivity.this);
                	}
                	if(mLeadPlaneUserData.leftWingPlaneUserData!=null)
                	{
                		mLeadPlaneUserData.leftWingPlaneUserData.setMoveOutScreen(true);
                	}
                break;
                default:
                    break;

            }
        }
    };
    /**
     * Dialog opened by HANDLER_INSURANCE_DRAMA; resumeInsu dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {

        super.onCreate(pSavedInstanceState);
        this.setContentView(R.layout.scene);

        onSetContentView();

        if (mIsStatistics) {
            mLeadPlaneHurtStatistics = new LeadPlaneHurtStatistics();
            mStatisticsPaint = new Paint();
            mStatisticsPaint.setColor(Color.WHITE);
        }
        System.gc();
    }

    /**
     * Ends the insurance drama: dismisses the dialog, clears the pause and exit flags, removes the
     * glint, and resumes tasks and the HUD. It then uses the insurance as a button press would,
     * starting the prelude if stock remains or pausing and posting the purchase dialog if not.
     * Does nothing once getOpenGame is true.
     */
    void resumeInsu() {
        if (!UserResource.getInstance().getOpenGame(this)) {
            dialog.dismiss();
            mIsPaused = false;
            mIsShowExit = false;
            mInsuranceBtn.removeGlintSprite();
            onResumeScene();
            getDirector().setPauseGamePHUD(false);
            mIsShowInsuDrama = false;
            if (mPVEOutput.insuranceNum > 0) {
                startInsurancePrelude();
            } else {
                onPauseGame();
                mHandler.sendEmptyMessage(HANDLER_PAY_INSURANCE);
            }
            // Touches go back to the director, so normal drag input works again.
            mGameSurfaceView.setOnTouchListener(getDirector());
        }
    }

    protected synchronized void onResume() {
        super.onResume();

        System.gc();
    }

    /**
     * The camera covers 0,0 to 480,800 from the bounds fields; multi-touch is requested alongside
     * sound and music.
     */
    public DirectorOptions onCreateDirectorOpts() {
        Camera camera = new Camera(0, 0, mCameraRight - mCameraLeft,
                mCameraBottom - mCameraTop);

        DirectorOptions opts = new DirectorOptions(camera);
        opts.setNeedsSound(true);
        opts.setNeedMusic(true);
        opts.getTouchOptions().setNeedsMultiTouch(true);
        return opts;
    }

    /**
     * Returns the external storage root as a string, or null when the storage state is not
     * MEDIA_MOUNTED.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * Builds the level in dependency order: the physics world and parcel before the lead plane,
     * the enemy table and task services before readMap, and the lead plane before the background,
     * HUD and insurance prelude that read it. Moving a step above the ones it reads would hit a
     * null field.
     */
    public void onCreateResources() {
        GfxFactory.setAssetBasePath("gfx/");
        String path =  Environment.getExternalStorageDirectory()
                .getPath() + "/metek/DragonForceOnline/gfx/";
        GfxFactory.setSDCardBasePath(path);
        preprocessResource();
        mPVEOutput = new PVEOutput();
        // Replaces PVEOutput's default stock of 1 with the saved insurance count.
        mPVEOutput.insuranceNum = UserResource.getInstance().getInsuranceNum(this);
        // The world rectangle runs 100 units past each edge of the 480x800 scene, from -100,-100
        // to 580,900.
        mPhysicsWorld = new PhysicsWorld(-100, -100, 580, 900);
        mPhysicsWorld.setContactListener(this);
        mSceneVibrator = new SceneVibrator(this);


        // The launching intent must carry a PVEParcelable under "PVE"; everything below reads it
        // without a null check.
        mPVEData = (PVEParcelable) getIntent().getParcelableExtra("PVE");


        int level =mPVEData.level;
        int branch = mPVEData.branch;

        mPVEOutput.coin =mPVEData.coin;

        if (mPVEData.showWingPlaneLeaveDialogue == 1) {
            mShowWingPlaneLeaveDialogue = true;
        }

        EnemyModel enemyModel = new EnemyModel(this);
        // Loaded before readMap because findEnemy reads this list for each enemy readMap builds.
        mEnemyInfos = enemyModel.getKindInfo(level, branch);
        mTaskService = new TaskService(this);
        mTaskService2=new TaskService(this);
        mEmitterMonitor = new EmitterMonitor(this);
        createLeadPlane();
        MapInfo mapInfo = new MapInfo();
        // The map file name comes from the parcel; readMap turns the parsed events into tasks.
        Utilities.parseMap(this, "data/map/" + mPVEData.sceneXml, mapInfo);
        readMap(mapInfo);
        getDirector().registerUpdateHandler(this);
        if (mIsStatistics) {
            getDirector().registerDrawHandler(this);
        }

        enableVibrator();
		mAudioManager = new AudioManager();
        // Only these three player files count as laser planes. The flag picks laser_1 over blt_1
        // as the fire sound and enables the repeating laser sound in onUpdate.
        if (mPVEData.playerXml.equals("jg_01.xml") || mPVEData.playerXml.equals("jg_02.xml")
                || mPVEData.playerXml.equals("jg_03.xml")) {
            mAudioManager.isFireLaser = true;
        }
        SoundFactory.setAssetBasePath("mfx/");
        try {
            if (mAudioManager.isFireLaser) {
                mAudioManager.fireSound = SoundFactory
                        .createSoundFromAsset(getSoundManager(), this,
                                "laser_1.ogg");
            } else {
                mAudioManager.fireSound = SoundFactory
                        .createSoundFromAsset(getSoundManager(), this,
                                "blt_1.ogg");
            }

            mAudioManager.hurtSound = SoundFactory.createSoundFromAsset(
                    getSoundManager(), this, "be_hurt.ogg");

            mAudioManager.prizeSound = SoundFactory.createSoundFromAsset(
                    getSoundManager(), this, "get_prize.ogg");

            mAudioManager.dieSound = SoundFactory.createSoundFromAsset(
                    getSoundManager(), this, "die.ogg");

            mAudioManager.insurancePreludeSound = SoundFactory
                    .createSoundFromAsset(getSoundManager(), this,
                            "insurance_prelude.ogg");

            mAudioManager.insuranceSound = SoundFactory
                    .createSoundFromAsset(getSoundManager(), this,
                            "insurance_lxyl.ogg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        MusicFactory.setAssetBasePath("mfx/");
        try {
            mAudioManager.bgMusic = MusicFactory.createMusicFromAsset(
                    getMusicManager(), this, "bg_2.ogg");

            // Looping is set here; onStartScene starts playback, and pause and resume only toggle
            // it.
            mAudioManager.bgMusic.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The background is sized to the scene and given the lead plane data, which is why
        // createLeadPlane runs first.
        mBackground = new GameBackground(480, 800,
                mLeadPlaneUserData);
        mBackground.init(this, mapInfo, getGfxManager());
        onCreateHUD();

        try {
            IGfx gameDoorupPng = GfxFactory.createGfxFromAsset(
                    getGfxManager(), this, "game_door_1.png");
            Sprite gameDoorUpSprite = new Sprite(0, 0, gameDoorupPng);
            IGfx gameDoordownPng = GfxFactory.createGfxFromAsset(
                    getGfxManager(), this, "game_door_2.png");
            Sprite gameDoorDownSprite = new Sprite(0, 0, gameDoordownPng);
            // The door listener reports which animation ended: an opened door lets onUpdate start
            // the scene on the next frame, a closed door posts the game-over message.
            mGameDoorController = new GameDoorController(gameDoorUpSprite,
                    gameDoorDownSprite, new OnGameDoorListener() {
                @Override
                public void onGameDoorOver(boolean pIsOpenDoor) {
                    if (pIsOpenDoor) {
                        mStartScene = true;
                    } else {
                        mHandler.sendEmptyMessage(HANDLER_GAME_OVER);
                    }

                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            ITiledGfx insurancePreludeGfx = GfxFactory
                    .createTiledGfxFromAsset(getGfxManager(), this,
                            "t_a_prelude.png", 2, 5);
            IGfx insurancePreludeBg = GfxFactory.createGfxFromAsset(
                    getGfxManager(), this, "t_a_prelude_bg.png");
            // Created at the lead plane's position; onUpdate moves it with the plane while its
            // animation runs. Its Y scale carries RATIO_Y_TO_X as the explosion sprites do.
            mInsurancePrelude = new InsurancePrelude(this,
                    mLeadPlaneUserData.leadPlane.getX(),
                    mLeadPlaneUserData.leadPlane.getY(),
                    insurancePreludeGfx, insurancePreludeBg);
            mInsurancePrelude.setScale(2, 2 * RATIO_Y_TO_X);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 音乐与音效共用同一个设置开关
        mPVEData.hasMusic = UserResource.getInstance().getHasSound();
        mPVEData.hasSound = mPVEData.hasMusic;
        // Any value other than 1 mutes the manager.
        if (mPVEData.hasMusic == 1) {
            getMusicManager().setMasterVolume(1.0f);
        } else {
            getMusicManager().setMasterVolume(0.0f);
        }

        if (mPVEData.hasSound == 1) {
            getSoundManager().setMasterVolume(1.0f);
        } else {
            getSoundManager().setMasterVolume(0.0f);
        }

        ydUI();
    }

    Task ydTask=null;
    boolean isfirst = true;

    void ydUI() {
    }

    /**
     * Loads the explosion art once for the whole level and keeps the die and hurt images in
     * mOptimizeStruct for reuse. The halo and ring loads are discarded here; handleEnemyExplosion
     * asks for the same files again on a boss death. One flame sprite and one bullet sprite are
     * taken through obtain and recycle before play.
     */
    private void preprocessResource() {
        mOptimizeStruct = new OptimizeStruct();
        try {
            mOptimizeStruct.explosionDieTiledGfx = GfxFactory.createTiledGfxFromAsset(
                    getGfxManager(), this, "explosion.png", 3, 5);

            mOptimizeStruct.explosionHurtGfx = GfxFactory.createGfxFromAsset(
                    getGfxManager(), this, "explosion_hurt.png");

            GfxFactory.createGfxFromAsset(getGfxManager(), this,
                    "explosion_halo.png");
            GfxFactory.createGfxFromAsset(getGfxManager(), this,
                    "explosion_ring.png");

        } catch (IOException e) {
            e.printStackTrace();
        }

        BulletFireFlameSprite.obtain(
                getGfxManager(), this, 0, 0, 0).recycle();

        IGfx gfx = null;
        try {
            gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this,
                    "blt_13.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        BulletSprite sprite = BulletSprite.obtain(0, 0, gfx);
        BulletSprite.recycle(sprite);
    }

    /**
     * Builds the HUD over shared objects: the lead plane data, the PVEOutput that collects totals,
     * and the parcel. It then adds the insurance button at 420,650 both as a child and as a touch
     * area.
     */
    private void onCreateHUD() {
        mHUD = new PVEHUD(this, getGfxManager());
        mHUD.setLeadPlaneUserData(mLeadPlaneUserData);
        mHUD.setPVEOutput(mPVEOutput);
        mHUD.setPVEParcelable(mPVEData);
		ITiledGfx insuranceTiledGfx = null;
        IGfx insuranceCircleGfx = null;
        try {
            insuranceTiledGfx = GfxFactory
                    .createCompositeGfxFromAsset(getGfxManager(), this,
                            "t_a_icon.png", 1, 1);

            insuranceCircleGfx = GfxFactory.createGfxFromAsset(
                    getGfxManager(), this, "t_a_ring.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        mInsuranceBtn = new TrippleAttackButton(this, 420, 650,
                insuranceTiledGfx, insuranceCircleGfx,
                new ButtonSprite.OnClickListener() {

                    @Override
                    public void onClick(final ButtonSprite pButtonSprite,
                                        final float pTouchAreaLocalX,
                                        final float pTouchAreaLocalY) {
                        // A tap spends one insurance if any is left; otherwise the game pauses and
                        // the purchase dialog is posted.
                        if (mPVEOutput.insuranceNum > 0) {
                            startInsurancePrelude();
                        } else {
                            onPauseGame();
                            mHandler.sendEmptyMessage(HANDLER_PAY_INSURANCE);
                        }
                    }
                });
        IGfx gfx = null;
        try {
            gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this,
                    "t_a_icon.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        mInsuranceBtn.addGfx(gfx);

        // The button stays off until onStopProtected runs playerStartFire, and is turned off again
        // during the prelude and on death.
        mInsuranceBtn.setEnabled(false);

        UpdateInsurance(mPVEOutput.insuranceNum);
        mHUD.attachChild(mInsuranceBtn);
        mHUD.registerTouchArea(mInsuranceBtn);
    }

    /**
     * Builds the stock number shown on the insurance button from digit images, least significant
     * digit first. Example: n = 23 loads num_3.png, then n becomes 2 and loads num_2.png, giving
     * [3, 2]. Zero or a negative count passes null.
     */
    void UpdateInsurance(int n) {
        if (n > 0) {
            ArrayList<IGfx> arrGfxs = new ArrayList<IGfx>();
            IGfx gfx;
            do {
                try {
                    gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this,
                            "num_" + n % 10 + ".png");
                    arrGfxs.add(gfx);
                    n /= 10;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (n != 0);


            mInsuranceBtn.updateShowAllNumContent(arrGfxs);
        } else {
            mInsuranceBtn.updateShowAllNumContent(null);
        }
    }

    /**
     * While the plane is alive, touches drag it inside the camera bounds; otherwise they are
     * consumed by returning true.
     */
    public Scene onCreateScene() {
        Scene scene = new Scene();
        scene.setBackground(mBackground);
        scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
            public boolean onSceneTouchEvent(final Scene pScene,
                                             final TouchEvent pSceneTouchEvent) {
                if (mLeadPlaneUserData.isAlive) {
                    return mLeadPlaneUserData.drag(pSceneTouchEvent,
                            pSceneTouchEvent.getX(), pSceneTouchEvent.getY(),
                            mCameraLeft, mCameraTop, mCameraRight, mCameraBottom);
                }
                return true;
            }

        });
        return scene;
    }

    /**
     * Only marks the body; onUpdate destroys it in its next sweep for the tags that sweep handles.
     */
    public void onOutOfBounds(final Body pBody) {
        BaseUserData pUserData = (BaseUserData) pBody.getUserData();
        pUserData.isRemoved = true;
    }

    // 标签: 1 玩家机, 2 僚机, 3 玩家机子弹, 4 激光, 5 僚机子弹, 6 敌机, 7 敌机子弹, 8 奖励
    @Override
    public boolean onCollision(final Body pCheckBody, final Body pTargetBody,
                               final float pX, final float pY) {
        // A contact may name the two bodies in either order, so each pairing is tested with the
        // lead plane or enemy as the check body and again as the target. The result is false on
        // every path.
        if (pCheckBody.getTag() == Utilities.TAG_PLAYER_LEAD_PLANE) {
            if (pTargetBody.getTag() == Utilities.TAG_ENEMY_BULLET) { // 玩家机被敌机子弹击中

                onHandlerPlayerWithBullet(pCheckBody, pTargetBody, pX, pY);

            } else if (pTargetBody.getTag() == Utilities.TAG_ENEMY_FIGHTER) { // 玩家机与敌机相撞

                onHandlerPlayerWithEnemy(pCheckBody, pTargetBody, pX, pY);

            } else if (pTargetBody.getTag() == Utilities.TAG_PRIZE) { // 玩家机捡到奖励
                onHandlePlayerWithPrize(pCheckBody, pTargetBody);
            }

        }
        if (pTargetBody.getTag() == Utilities.TAG_PLAYER_LEAD_PLANE) {
            if (pCheckBody.getTag() == Utilities.TAG_ENEMY_BULLET) {
                onHandlerPlayerWithBullet(pTargetBody, pCheckBody, pX, pY);
            } else if (pCheckBody.getTag() == Utilities.TAG_ENEMY_FIGHTER) {
                onHandlerPlayerWithEnemy(pTargetBody, pCheckBody, pX, pY);
            } else if (pCheckBody.getTag() == Utilities.TAG_PRIZE) {
                onHandlePlayerWithPrize(pTargetBody, pCheckBody);
            }

        }

        if (pCheckBody.getTag() == Utilities.TAG_ENEMY_FIGHTER) {
            if (pTargetBody.getTag() == Utilities.TAG_LEAD_PLANE_BULLET
                    || pTargetBody.getTag() == Utilities.TAG_WING_PLANE_BULLET) { // 敌机被玩家机或僚机子弹击中
                onHandlerEnemyWithBullet(pCheckBody, pTargetBody, pX, pY);
            } else if (pTargetBody.getTag() == Utilities.TAG_LEAD_PLAYER_LASER) { // 激光击中敌机
                onHandlerEnemyWithLaser(pCheckBody, pTargetBody, pX, pY);
            }
        }

        if (pTargetBody.getTag() == Utilities.TAG_ENEMY_FIGHTER) {
            if (pCheckBody.getTag() == Utilities.TAG_LEAD_PLANE_BULLET
                    || pCheckBody.getTag() == Utilities.TAG_WING_PLANE_BULLET) { // 敌机被玩家机或僚机子弹击中
                onHandlerEnemyWithBullet(pTargetBody, pCheckBody, pX, pY);
            } else if (pCheckBody.getTag() == Utilities.TAG_LEAD_PLAYER_LASER) { // 激光击中敌机
                onHandlerEnemyWithLaser(pTargetBody, pCheckBody, pX, pY);
            }
        }

        return false;
    }

    /**
     * Ignores the hit while the plane runs an action animation, is protected, is dead or is in
     * insurance; in those cases the bullet is not marked and keeps flying. Otherwise the bullet is
     * marked for removal and handleLeadPlaneHurt either spends an insurance or kills the plane.
     */
    private void onHandlerPlayerWithBullet(final Body pPlayerPlane,
                                           final Body pCollideBullet, final float pX, final float pY) {
        if (mLeadPlaneUserData.getActionAnimation() != null) {
            return; 
        }
        if (mLeadPlaneUserData.isProtected())
            return; // 无敌效果和出场时不执行
        if (mLeadPlaneUserData.isAlive == false)
            return; // 玩家机没有存活
        if (mLeadPlaneUserData.isInInsurance())
            return; // 发动护盾时不执行
        BltUserData pBltUserData = (BltUserData) pCollideBullet.getUserData();
        pBltUserData.setRemove(true); // 子弹移除
		handleLeadPlaneHurt(1, pX, pY);

        if (mIsStatistics) {
            // fireBulletType values "0", "1" and "2" feed the three statistics counters; other
            // values are not counted.
            if (pBltUserData.fireBulletType.equals("0")) {
                mLeadPlaneHurtStatistics.normalBltNum++;
            } else if (pBltUserData.fireBulletType.equals("1")) {
                mLeadPlaneHurtStatistics.directionBltNum++;
            } else if (pBltUserData.fireBulletType.equals("2")) {
                mLeadPlaneHurtStatistics.trackBltNum++;
            }
        }

    }

    /**
     * Ramming runs the same guards as a bullet hit, then hurts the plane. Only enemies of kind 0
     * or 1 die from the ramming; other kinds take no damage here and keep flying.
     */
    private void onHandlerPlayerWithEnemy(final Body pPlayerPlane,
                                          final Body pCollideEnemy, final float pX, final float pY) {
        if (mLeadPlaneUserData.isProtected())
            return; // 无敌效果和出场时不执行
        if (mLeadPlaneUserData.isAlive == false)
            return; // 玩家机没有存活
        if (mLeadPlaneUserData.isInInsurance())
            return;
        EnemyUserData pEnemyUserData = (EnemyUserData) pCollideEnemy
                .getUserData();
        if (pEnemyUserData != null) {
			handleLeadPlaneHurt(2, pX, pY);

            if (pEnemyUserData.kind == 0
                    || pEnemyUserData.kind == 1) {
                // Marked first, then handleEnemyDie drops coins and handleEnemyExplosion draws the
                // kill effect at the enemy body's position.
                pEnemyUserData.isRemoved = true; // 移除
                try {
					handleEnemyDie(pCollideEnemy);
				} catch (IOException e) {
					e.printStackTrace();
				}
                handleEnemyExplosion(pEnemyUserData, true,
                        pCollideEnemy.getX(), pCollideEnemy.getY());
            }    
        }
    }

    /**
     * The prize sound plays and the prize is marked for removal before its value is added, so
     * onUpdate removes it even for kinds the switch ignores.
     */
    private void onHandlePlayerWithPrize(final Body pPlayerPlane,
                                          final Body pCollidePrize) {
        if (mLeadPlaneUserData.isAlive) { // 玩家机必须为存活状态
            mAudioManager.prizeSound.play();
            PrizeUserData pPrizeUserData = (PrizeUserData) pCollidePrize
                    .getUserData();
            pPrizeUserData.isRemoved = true;
            switch (pPrizeUserData.kind) {
                case COIN:
                    mPVEOutput.coin += pPrizeUserData.value;
                    break;
                case GEM:
                    mPVEOutput.gem += pPrizeUserData.value;
                    break;
                case YUANBAO:
                    mPVEOutput.yuanbao += pPrizeUserData.value;
                    break;
                case INSURANCE:
                    // One more insurance: auto insurance is on whenever stock is above zero, and
                    // the button's number is rebuilt.
                    mPVEOutput.insuranceNum++;
                    mLeadPlaneUserData.setIsAutoInsurance(mPVEOutput.insuranceNum > 0);
                    UpdateInsurance(mPVEOutput.insuranceNum);
                    break;
                case WEAPON:
                    // A weapon prize only stops the lead plane's emitters here.
                    mEmitterMonitor.removeByTag(mLeadPlaneUserData.leadPlane);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A protected boss returns before the bullet is marked, so bullets pass through it untouched.
     * The bullet is consumed before the isRemoved check, so a second bullet reaching an enemy
     * already killed in the same step still disappears but deals no damage.
     */
    private void onHandlerEnemyWithBullet(final Body pCollideEnemy,
                                          final Body pPlayerBullet, final float pX, final float pY) {
        EnemyUserData pEnemyUserData = (EnemyUserData) pCollideEnemy
                .getUserData();
        if (pEnemyUserData == null)
            return;
        // boss飞机处于无敌状态是不执行以下
        if (pEnemyUserData.kind == 3
                && pEnemyUserData.isProtected())
            return;

        BltUserData pPlayerBltUserData = (BltUserData) pPlayerBullet
                .getUserData();
        pPlayerBltUserData.setRemove(true); // 子弹移除
        if (pEnemyUserData.isRemoved)
            return; // 敌机已经被移除不执行

        // Damage comes from the bullet. At hp 0 or below the enemy is marked, drops loot and
        // explodes at its body position, since the 0, 0 arguments are not read on death; otherwise
        // a hurt spark is drawn at the contact point.
        pEnemyUserData.beHurt(pPlayerBltUserData.damage); // 子弹伤害敌机
        if (pEnemyUserData.hp <= 0) { // 敌机被消灭
            pEnemyUserData.isRemoved = true; // 移除
            try {
				handleEnemyDie(pCollideEnemy);
			} catch (IOException e) {
				e.printStackTrace();
			}
            handleEnemyExplosion(pEnemyUserData, true, 0, 0);
        } else {
            handleEnemyExplosion(pEnemyUserData, false, pX, pY);
        }
    }

    /**
     * Lasers do no damage on contact. The enemy is registered with the laser, with the contact y,
     * only if the laser is in the lead plane's active list; damage arrives later through
     * onLaserHurt.
     */
    private void onHandlerEnemyWithLaser(final Body pCollideEnemy,
                                          final Body pPlayerLaser, final float pX, final float pY) {
        EnemyUserData pEnemyUserData = (EnemyUserData) pCollideEnemy
                .getUserData();
        // boss飞机处于无敌状态是不执行以下
        if (pEnemyUserData.kind == 3
                && pEnemyUserData.isProtected())
            return;

        LaserUserData pPlayerLaserUserData = (LaserUserData) pPlayerLaser
                .getUserData();
        if (mLeadPlaneUserData.lpLaserUserDatas.contains(pPlayerLaserUserData) == true) {
            pPlayerLaserUserData.registerCollision(pCollideEnemy, pY);
        }
    }

    /**
     * Called by a laser with its damage for a registered enemy. Removed enemies are skipped so a
     * dead enemy is not killed twice; a kill follows the same mark, drop and explode steps as a
     * bullet kill, but a survivor gets no hurt spark.
     */
    @Override
    public void onLaserHurt(final Body pCollideBody, final float pDamage) {
        EnemyUserData pEnemyUserData = (EnemyUserData) pCollideBody
                .getUserData();
        if (pEnemyUserData == null)
            return;
        if (pEnemyUserData.isRemoved)
            return;
        pEnemyUserData.beHurt(pDamage);

        if (pEnemyUserData.hp <= 0) { // 敌机被消灭
            pEnemyUserData.isRemoved = true; // 移除
            try {
				handleEnemyDie(pCollideBody);
			} catch (IOException e) {
				e.printStackTrace();
			}
            handleEnemyExplosion(pEnemyUserData, true, 0, 0);
        }
    }

    /**
     * Runs once per engine update. Bodies are walked from the last index down, so when destroying
     * a body drops it from the list the lower, unvisited indices stay valid.
     */
    public void onUpdate(final float pSecondsElapsed) {
        Body pCheckBody;
        BltUserData pUserData;
        EnemyUserData pEnemyUserData;
        for (int i = mPhysicsWorld.getBodyCount() - 1; i >= 0; i--) {
            pCheckBody = mPhysicsWorld.getBodyByIndex(i);
            if (pCheckBody.getTag() == Utilities.TAG_ENEMY_BULLET
                    || pCheckBody.getTag() == Utilities.TAG_LEAD_PLANE_BULLET
                    || pCheckBody.getTag() == Utilities.TAG_WING_PLANE_BULLET) { // 敌机子弹、玩家机子弹、僚机子弹
                pUserData = (BltUserData) pCheckBody.getUserData();
                if (pUserData.isRemoved) {
                    destroyBullet(pUserData);
                } else {
                    // Live enemy bullets are destroyed too while a clear request is pending.
                    if (mIsClearEnemyBlt
                            && pCheckBody.getTag() == Utilities.TAG_ENEMY_BULLET) { // 清空敌机子弹
                        destroyBullet(pUserData);
                    }
                }
            } else if (pCheckBody.getTag() == Utilities.TAG_ENEMY_FIGHTER) { // 敌机
                pEnemyUserData = (EnemyUserData) pCheckBody.getUserData();
                if (pEnemyUserData.isRemoved) {
                    // Removal order: stop the enemy's emitters, find the connector by sprite while
                    // it still exists, then destroy the body, unregister the connector and detach
                    // the sprite.
                    mEmitterMonitor.removeByTag(pCheckBody);

                    PhysicsConnector pPhysicsConnector = mPhysicsWorld
                            .getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(
                                    pEnemyUserData.enemySprite);

                    mPhysicsWorld.destroyBody(pEnemyUserData.enemy);
                    mPhysicsWorld.unregisterPhysicsConnector(pPhysicsConnector);
                    this.getDirector().getScene()
                            .detachChild(pEnemyUserData.enemySprite);


                } else {

                    // While the tripple attack runs, every live enemy loses tripleAttackEmitterATK
                    // on each update. Example: at 10 per update an enemy with hp 100 dies on the
                    // tenth update.
                    if (mLeadPlaneUserData.trippleAttack.isRunning()) {
                        pEnemyUserData.beHurt(mPVEData.tripleAttackEmitterATK);
                        if (pEnemyUserData.hp <= 0) { // 敌机被消灭
                            pEnemyUserData.isRemoved = true; // 移除
                            try {
								handleEnemyDie(pCheckBody);
							} catch (IOException e) {
								e.printStackTrace();
							}
                            handleEnemyExplosion(pEnemyUserData, true,
                                    pCheckBody.getX(), pCheckBody.getY());
                        }
                    }
                }
            } else if (pCheckBody.getTag() == Utilities.TAG_PLAYER_LEAD_PLANE) { // 玩家机
                // A dead lead plane is hidden, not destroyed, and its guns, lasers and wing guns
                // stop; reviveLeadPlane later reuses the same body and sprite.
                if (mLeadPlaneUserData.isRemoved) {
                    mLeadPlaneUserData.leadPlaneSprite.setVisible(false);
                    mEmitterMonitor.removeByTag(mLeadPlaneUserData.leadPlane);
                    destroyLeadPlaneLaser();
                    if (mLeadPlaneUserData.leftWingPlaneUserData != null) {
                        mLeadPlaneUserData.leftWingPlaneUserData.wingPlaneSprite
                                .setVisible(false);
                        mEmitterMonitor
                                .removeByTag(mLeadPlaneUserData.leftWingPlaneUserData.wingPlane);
                    }
                    if (mLeadPlaneUserData.rightWingPlaneUserData != null) {
                        mLeadPlaneUserData.rightWingPlaneUserData.wingPlaneSprite
                                .setVisible(false);
                        mEmitterMonitor
                                .removeByTag(mLeadPlaneUserData.rightWingPlaneUserData.wingPlane);
                    }
                }
            } else if (pCheckBody.getTag() == Utilities.TAG_PRIZE) {
                PrizeUserData pPrizeUserData;
                pPrizeUserData = (PrizeUserData) pCheckBody.getUserData();
                if (pPrizeUserData.isRemoved) {
                    PhysicsConnector pPhysicsConnector = this.mPhysicsWorld
                            .getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(
                                    pPrizeUserData.prizeSprite);
                    this.mPhysicsWorld
                            .unregisterPhysicsConnector(pPhysicsConnector);
                    WorkAreaPool.recycle(pPrizeUserData.prize.getWorkArea(0)); // 回收
                    this.mPhysicsWorld.destroyBody(pPrizeUserData.prize);
                    this.getDirector().getScene()
                            .detachChild(pPrizeUserData.prizeSprite);
                    if (pPrizeUserData.kind == PrizeUserData.PrizeKind.GEM
                            || pPrizeUserData.kind == PrizeUserData.PrizeKind.COIN
                            || pPrizeUserData.kind == PrizeUserData.PrizeKind.YUANBAO) {
                        SpritePool.recycle((Sprite) pPrizeUserData.prizeSprite);
                    }
                }
            }
        }
        // Cleared after the sweep so one request covers one full pass.
        mIsClearEnemyBlt = false;

        // Flags are checked in a fixed priority with else-if, so at most one of these steps runs
        // per frame and a later flag waits for the next frame.
        if (mStartGame) {
            onStartGame();
            mStartGame = false;


        } else if (mStartScene) {
            onStartScene();
            mStartScene = false;

        } else if (mShowWingPlaneLeaveDialogueEnd) {

            // Only if the wing leave dialogue was shown are both wings destroyed, the plane
            // protected and the scene resumed; the end flag is cleared either way.
            if (mShowWingPlaneLeaveDialogue) {
                mShowWingPlaneLeaveDialogue = false;
                destroyWingPlane(mLeadPlaneUserData.rightWingPlaneUserData);
                destroyWingPlane(mLeadPlaneUserData.leftWingPlaneUserData);
                mLeadPlaneUserData.rightWingPlaneUserData = null;
                mLeadPlaneUserData.leftWingPlaneUserData = null;
                mLeadPlaneUserData.startProtected();
                onResumeScene();
            }
            mShowWingPlaneLeaveDialogueEnd = false;

        } else if (mRevivePlayer) {
            // Revive finishes here, one frame after reviveLeadPlane: sprites are shown again, the
            // plane data is updated once with 0 seconds, both services resume with argument 1, the
            // background restarts from the plane's x and children are re-sorted.
            mLeadPlaneUserData.leadPlaneSprite.setVisible(true);
            if (mLeadPlaneUserData.leftWingPlaneUserData != null) {
                mLeadPlaneUserData.leftWingPlaneUserData.wingPlaneSprite
                        .setVisible(true);
            }
            if (mLeadPlaneUserData.rightWingPlaneUserData != null) {
                mLeadPlaneUserData.rightWingPlaneUserData.wingPlaneSprite
                        .setVisible(true);
            }
            mLeadPlaneUserData.onUpdate(0);
            mTaskService.onResume(1);
            mTaskService2.onResume(1);
            mBackground.startReset(mLeadPlaneUserData.leadPlane.getX());
            mRevivePlayer = false;

            getDirector().getScene().sortChildren(false);

        } else if (mDiePlayer) {
            // The death dialog is posted rather than shown here, so it opens from the handler.
            mHandler.sendEmptyMessage(HANDLER_SHOW_PLAYER_DIE);
            mDiePlayer = false;
        }

        // Flames are added every frame while the plane is alive.
        if (mLeadPlaneUserData.isAlive) {
            mLeadPlaneUserData.addFireFlames(getGfxManager(), this);
        }

        // 激光声音管理
        if (mAudioManager.isFireLaser && mAudioManager.canFireLaserSound) {
            // Laser planes replay the fire sound every 17th update: the count rises from 0 to 16,
            // and at 16 the sound plays and the count returns to 0. canFireLaserSound is off after
            // death and at level end.
            if (mAudioManager.fireLaserSoundCount == 16) {
                mAudioManager.fireSound.play();
                mAudioManager.fireLaserSoundCount = 0;

            } else {
                mAudioManager.fireLaserSoundCount++;
            }
        }

        // The prelude follows the plane while its animation runs.
        if (mInsurancePrelude.isAnimationRunning()) {
            mInsurancePrelude.setPosition(mLeadPlaneUserData.leadPlane.getX(),
                    mLeadPlaneUserData.leadPlane.getY());
        }
    }

    /**
     * Opens the door and starts the background from the plane's x; the door listener sets
     * mStartScene when the opening ends.
     */
    private void onStartGame() {
        onStartGameDoorAnimation(true);
        mBackground.start(mLeadPlaneUserData.leadPlane.getX());
    }

    /**
     * Runs once after the door opens. It attaches the plane and wing sprites, registers the
     * services, emitter monitor and physics world with the director, shows the HUD, starts both
     * services and the music, and stamps mStartTime. With the wing leave dialogue pending, the
     * scene pauses at once and the dialogue opens when the entry animation ends.
     */
    private void onStartScene() {
        System.gc();
        if (mLeadPlaneUserData.isAlive) {
            mLeadPlaneUserData.flightMode = LeadPlaneUserData.FlightMode.FLIGHT_MODE_AUTO;
            if (mShowWingPlaneLeaveDialogue) {
                mLeadPlaneUserData
                        .startAnimation(mLeadPlaneUserData
                                .onPlayerFighterActionAnimation(
                                        true,
                                        new ActionAnimation.ActionAnimationListener() {
                                            @Override
                                            public void onAnimationStart(
                                                    ActionAnimation pActionAnimation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(
                                                    ActionAnimation pActionAnimation) {
                                                mLeadPlaneUserData.flightMode = LeadPlaneUserData.FlightMode.FLIGHT_MODE_STATIC;
                                                mWingPlaneLeaveDialogue = new WingPlaneLeaveDialogue(
                                                        getDirector()
                                                                .getScene(),
                                                        getGfxManager(),
                                                        PVEActivity.this,
                                                        PVEActivity.this);
                                                getDirector().registerUpdateHandler(mWingPlaneLeaveDialogue);
                                            }
                                        }));
            } else {
                mLeadPlaneUserData
                        .startAnimation(mLeadPlaneUserData
                                .onPlayerFighterActionAnimation(false,
                                        null));
            }

            getDirector().getScene().attachChild(
                    mLeadPlaneUserData.leadPlaneSprite);
            if (mLeadPlaneUserData.leftWingPlaneUserData != null) {
                getDirector().getScene().attachChild(
                        mLeadPlaneUserData.leftWingPlaneUserData.wingPlaneSprite);
            }
            if (mLeadPlaneUserData.rightWingPlaneUserData != null) {
                getDirector()
                        .getScene()
                        .attachChild(
                                mLeadPlaneUserData.rightWingPlaneUserData.wingPlaneSprite);
            }
        }
        getDirector().registerUpdateHandler(mTaskService);
        getDirector().registerUpdateHandler(mTaskService2);
        getDirector().registerUpdateHandler(mEmitterMonitor);
        getDirector().registerUpdateHandler(mPhysicsWorld);
        // The door is unregistered now that it has opened.
        mGameDoorController.unregister();
        getDirector().getCamera().setHUD(mHUD);

        mTaskService.onStart();

        mTaskService2.onStart();
     
       
        mAudioManager.bgMusic.play();
        getDirector().getScene().sortChildren(false);
        mStartTime = System.nanoTime();
        
        if (mShowWingPlaneLeaveDialogue)
        {
        	onPauseScene();
        }
    }

    /**
     * Stops dragging and pauses both services with argument 3; onResumeScene undoes it with the
     * same argument.
     */
    private void onPauseScene() {

        mLeadPlaneUserData.setDrag(false);
        mTaskService.onPause(3);
        mTaskService2.onPause(3);
        
    }

    private void onResumeScene() {

        mLeadPlaneUserData.setDrag(true);
        mTaskService.onResume(3);
        mTaskService2.onResume(3);
    }

    /**
     * Ends the level: the HUD is removed, the plane flies its leave animation in auto mode, and
     * when that animation ends the door closes, which leads to HANDLER_GAME_OVER through the door
     * listener.
     */
    private void onStopScene() {
        getDirector().getCamera().setHUD(null);
        mLeadPlaneUserData.flightMode = LeadPlaneUserData.FlightMode.FLIGHT_MODE_AUTO;
        mLeadPlaneUserData
                .startAnimation(mLeadPlaneUserData.onGameOverLeave(new ActionAnimation.ActionAnimationListener() {
                    @Override
                    public void onAnimationStart(
                            ActionAnimation pActionAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(
                            ActionAnimation pActionAnimation) {
                        onStartGameDoorAnimation(false);
                    }
                }));

    }

    /**
     * Called when the task service reports its end. The scan stops at the first enemy body; if any
     * enemy remains nothing happens, so this call ends the level only when no enemy body is left.
     * Ending stops all emitters and lasers, freezes the plane and silences the laser sound before
     * onStopScene.
     */
    @Override
    public void onServiceEnd() {
        Log.v("PVEActivity", "onServiceEnd");
        Body pCheckBody;
        boolean hasEnemyInScreen = false;
        int count = mPhysicsWorld.getBodyCount();
        for (int i = count - 1; i >= 0 && hasEnemyInScreen == false; i--) {
            pCheckBody = mPhysicsWorld.getBodyByIndex(i);
            if (pCheckBody.getTag() == Utilities.TAG_ENEMY_FIGHTER) {
                hasEnemyInScreen = true;
            }
        }
        if (hasEnemyInScreen == false) {
            mEndTime = System.nanoTime();
            mEmitterMonitor.removeAll();


            mLeadPlaneUserData.flightMode = LeadPlaneUserData.FlightMode.FLIGHT_MODE_STATIC;
            mLeadPlaneUserData.setDrag(false);
            destroyLeadPlaneLaser();
            mAudioManager.canFireLaserSound = false;
            onStopScene();
        }

    }

    /**
     * Registers the door with the current scene each time, then opens or closes it.
     */
    private void onStartGameDoorAnimation(boolean pIsOpenDoor) {
        mGameDoorController.register(getDirector().getScene());
        if (pIsOpenDoor) {
            mGameDoorController.startOpenDoor();
        } else {
            mGameDoorController.startCloseDoor();
        }
    }

    /**
     * Draws the three hit counters at x 10 and y 50, 70 and 90 when statistics are on.
     */
    @Override
    public void onDraw(CameraCanvas pCameraCanvas, Camera pCamera) {
        if (mIsStatistics) {
            pCameraCanvas.drawText(
                    "normal: " + mLeadPlaneHurtStatistics.normalBltNum, 10, 50,
                    mStatisticsPaint);
            pCameraCanvas.drawText("direction: "
                    + mLeadPlaneHurtStatistics.directionBltNum, 10, 70,
                    mStatisticsPaint);
            pCameraCanvas.drawText("track: "
                    + mLeadPlaneHurtStatistics.trackBltNum, 10, 90,
                    mStatisticsPaint);
        }
    }

    /**
     * Kind 2 emitters are lasers. For the lead plane the laser is fired, linked to onLaserHurt,
     * and added to the active list that onHandlerEnemyWithLaser checks, and the repeating laser
     * sound is enabled. Lasers from any other body are only logged.
     */
    @Override
    public void onEmitterStart(final BaseEmitter pEmitter) {
        if (pEmitter.kind == 2) {
            Body pFireBody = (Body) pEmitter.tag;
            if (pFireBody.getTag() == Utilities.TAG_PLAYER_LEAD_PLANE) { // 玩家飞机开始攻击
                LaserUserData pLaserUserData = ((Laser) pEmitter)
                        .firePlayerLaser(mPhysicsWorld, getDirector().getScene(),
                                getGfxManager(), this, mLeadPlaneUserData);
                pLaserUserData.setLaserHurtListener(this);
                mLeadPlaneUserData.lpLaserUserDatas.add(pLaserUserData);
                mAudioManager.fireSound.play();
                mAudioManager.canFireLaserSound = true;

            } else {
                Log.e("PlaneInfo", "onEmitterStart some others fire LASER! kind:"
                        + pEmitter.kind);
            }
        }
    }

    /**
     * Fires non-laser emitters that report isFire. The last argument to fire is 3 for the lead
     * plane, 5 for either wing and 7 for enemies, and only enemies get the lead plane body in
     * place of null. Enemy guns hold fire while the insurance prelude or tripple attack runs.
     */
    @Override
    public void onEmitterExe(final BaseEmitter pEmitter) {
        if (pEmitter.kind != 2) {
            if (pEmitter instanceof Emitter) {
                Emitter emitter = (Emitter) pEmitter;
                if (emitter.isFire()) {
                    if (emitter.tag == mLeadPlaneUserData.leadPlane) { // 玩家机开始攻击
                        emitter.fire(this, this.mPhysicsWorld,
                                this.getDirector().getScene(), getGfxManager(),
                                null, 3);
                        mAudioManager.fireSound.play();
                    } else {
                        if (mLeadPlaneUserData.leftWingPlaneUserData != null
                                && emitter.tag == mLeadPlaneUserData.leftWingPlaneUserData.wingPlane) {
                            emitter.fire(this, this.mPhysicsWorld,this.getDirector().getScene(),
                                    getGfxManager(), null, 5);
                        } else if (mLeadPlaneUserData.rightWingPlaneUserData != null
                                && emitter.tag == mLeadPlaneUserData.rightWingPlaneUserData.wingPlane) {
                            emitter.fire(this, this.mPhysicsWorld,this.getDirector().getScene(),
                                    getGfxManager(), null, 5);
                        } else if (!mInsurancePrelude.isAnimationRunning()
                                && !mLeadPlaneUserData.trippleAttack.isRunning()) {
                            // 护盾发动期间敌机停火
                            emitter.fire(this, this.mPhysicsWorld,this.getDirector().getScene(),
                                    getGfxManager(), this.mLeadPlaneUserData.leadPlane,
                                    7);
                        }
                    }
                    // Re-sorted after each shot so new bullets take their z order.
                    getDirector().getScene().sortChildren(false);// 排序
                }
            }
        }
    }

    @Override
    public void onEmitterEnd(final BaseEmitter pEmitter) {
        if (pEmitter.kind == 2) {
            Body pFireBody = (Body) pEmitter.tag;
            if (pFireBody.getTag() == Utilities.TAG_PLAYER_LEAD_PLANE) {

            }
        }
    }

    /**
     * Back is consumed in every flight mode, so it does not reach the superclass. Only in manual
     * flight does it pause the game and music and open the exit alert.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bReturn = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mLeadPlaneUserData != null && mLeadPlaneUserData.flightMode == LeadPlaneUserData.FlightMode.FLIGHT_MODE_MANUAL) {
                onPauseGame();
                mAudioManager.bgMusic.pause();
                showExitAlert();
            }

            bReturn = true;
        } else {
            bReturn = super.onKeyUp(keyCode, event);
        }
        return bReturn;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pauses the engine and music and sets mIsPaused, which makes a later onResumeGame show the
     * exit alert until a dialog clears it.
     */
    @Override
    public synchronized void onPauseGame() {
        super.onPauseGame();
        if (mAudioManager.bgMusic != null) {
            mAudioManager.bgMusic.pause();
        }
        mIsPaused = true;
    }

    /**
     * A resume while mIsPaused is still true opens the exit alert instead of resuming. Dialog
     * callbacks clear mIsPaused first, so their call here really resumes the engine and music.
     */
    @Override
    public synchronized void onResumeGame() {
        if (mIsPaused) {
            showExitAlert();
        } else {
            super.onResumeGame();
            if (mAudioManager.bgMusic != null) {
                mAudioManager.bgMusic.resume();
            }
        }
    }

    /**
     * Bullets are recycled to their pools and prize work areas returned before the world is
     * destroyed; after that every child is detached and the emitter monitor destroyed.
     */
    @Override
    public synchronized void onGameDestroyed() {
        Body pCheckBody;
        int count = mPhysicsWorld.getBodyCount();
        for (int i = count - 1; i >= 0; i--) {
            pCheckBody = mPhysicsWorld.getBodyByIndex(i);
            if (pCheckBody.getTag() == Utilities.TAG_ENEMY_BULLET
                    || pCheckBody.getTag() == Utilities.TAG_LEAD_PLANE_BULLET
                    || pCheckBody.getTag() == Utilities.TAG_WING_PLANE_BULLET) { // 敌机子弹、玩家机子弹、僚机子弹
                BltUserData pUserData = (BltUserData) pCheckBody.getUserData();
                destroyBullet(pUserData);
            } else if (pCheckBody.getTag() == Utilities.TAG_PRIZE) {
                PrizeUserData pPrizeUserData;
                pPrizeUserData = (PrizeUserData) pCheckBody.getUserData();
                WorkAreaPool.recycle(pPrizeUserData.prize.getWorkArea(0)); // 回收
            }
        }
        mPhysicsWorld.destroy();
        getDirector().getScene().detachChildren();
        mEmitterMonitor.destroy();
        getDirector().getScene().detachChild(
                mLeadPlaneUserData.leadPlaneSprite);
        super.onGameDestroyed();
    }

    /**
     * Pooled explosion sprites started with this listener are detached and returned to
     * AnimatedSpritePool when they finish.
     */
    @Override
    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        getDirector().getScene().detachChild(pAnimatedSprite);
        AnimatedSpritePool.recycle(pAnimatedSprite);
    }

    /**
     * Called through the lead plane protection listener: the plane and wings start firing, the
     * insurance button is enabled and auto insurance follows the stock.
     */
    @Override
    public void onStopProtected() {
        playerStartFire();
        mLeadPlaneUserData.setIsAutoInsurance(mPVEOutput.insuranceNum > 0);
    }

    /**
     * Once the tripple attack is over the button is enabled and the plane can be hurt again.
     */
    @Override
    public void onTrippleAttackOver() {
        mInsuranceBtn.setEnabled(true);
        mLeadPlaneUserData.setInInsurance(false);
    }

    /**
     * Stops updating the dialogue and sends both wings off screen; only the right wing gets the
     * listener, so its exit alone drives onWingPlaneOutScreen.
     */
    @Override
    public void onWingPlaneLeaveDialogueEnd() {
        getDirector().unregisterUpdateHandler(mWingPlaneLeaveDialogue);
        if (mLeadPlaneUserData.rightWingPlaneUserData != null) {
            mLeadPlaneUserData.rightWingPlaneUserData.setMoveOutScreen(true);
            mLeadPlaneUserData.rightWingPlaneUserData.setMoveOutScreenListener(this);
        }
        if (mLeadPlaneUserData.leftWingPlaneUserData != null) {
            mLeadPlaneUserData.leftWingPlaneUserData.setMoveOutScreen(true);
        }
    }

    /**
     * Sets the flag that onUpdate handles; wings sent off by HANDLER_WING_LEAVE_DRAMA are removed
     * right here.
     */
    @Override
    public void onWingPlaneOutScreen() {
        mShowWingPlaneLeaveDialogueEnd = true;
        if(isWingNoLeave)
        {
        	isWingNoLeave=false;
        	removeWing();
        }
        
    }

    /**
     * Builds the lead plane from the player xml: shadow sprites and flame art for every shape,
     * shared cover images, and a sprite and body at 240,800 tagged as the lead plane, linked
     * through a PhysicsConnector. Stats come from the parcel. Wings are made here only once
     * getOpenGame is true; otherwise AddWing creates them later.
     */
    private synchronized void createLeadPlane() {
        MainGunInfo mainGun = new MainGunInfo();
        Utilities.parseMainGun(this, "data/plane/" + mPVEData.playerXml, mainGun);

        PlaneShape pPlaneShape;
        PlaneShape.ShapeInfo pShapeInfo;

        int workAreaCount, size = mainGun.planeShapes.size();
        for (int i = 0; i < size; i++) {
            pPlaneShape = mainGun.planeShapes.get(i);
            // shadow
            PlaneShape.Shadow pShadow = pPlaneShape.shadow;
            if (pShadow != null) {
                IGfx gfx = null;
                try {
                    gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this, pShadow.name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pShadow.sprite = new Sprite(0, 0, gfx);
            }
            // fire flame
            int count = pPlaneShape.fireFlames.size();
            for (int j = 0; j < count; j++) {
                PlaneShape.FireFlame pFireFlame = mainGun.planeShapes.get(i).fireFlames.get(j);
                if (pFireFlame != null) {
                    try {
                        // Every fire flame in every shape uses the same f_f_01.png strip of 5
                        // tiles.
                        pFireFlame.tiledGfx = GfxFactory.createTiledGfxFromAsset(
                                getGfxManager(), this, "f_f_01.png", 5, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        IGfx protectionCover1Png = null;
        IGfx protectionCover2Png = null;
        IGfx protectionCover3Png = null;
        try {
            protectionCover1Png = GfxFactory.createGfxFromAsset(getGfxManager(), this, "protection_cover_01.png");
            protectionCover2Png = GfxFactory.createGfxFromAsset(getGfxManager(), this, "protection_cover_02.png");
            protectionCover3Png = GfxFactory.createGfxFromAsset(getGfxManager(), this, "protection_cover_03.png");
        } catch (IOException e) {

            e.printStackTrace();
        }
        LeadPlaneSprite.ProtectionCover pProtectionCover = new LeadPlaneSprite.ProtectionCover(protectionCover1Png, protectionCover2Png, protectionCover3Png);
        pProtectionCover.setZIndex(1);
        // Protection and insurance covers share the same three images.
        LeadPlaneSprite.InsuranceCover pInsuranceCover = new LeadPlaneSprite.InsuranceCover(protectionCover1Png, protectionCover2Png, protectionCover3Png);
        pInsuranceCover.setZIndex(1);


        LeadPlaneSprite pLeadPlaneSprite;
        // The first shape and its first shape info set the starting look.
        pPlaneShape = mainGun.planeShapes.get(0);
        pShapeInfo = pPlaneShape.shapeInfos.get(0);

        IGfx gfx = null;
        try {
            gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this, pShapeInfo.name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        pLeadPlaneSprite = new LeadPlaneSprite(240, 800, gfx);
        pLeadPlaneSprite.setZIndex(6);
        pLeadPlaneSprite.setFlipped(pShapeInfo.isFlipHor,
                pShapeInfo.isFlipVert);
        pLeadPlaneSprite.setScale(pShapeInfo.scaleX, pShapeInfo.scaleY);
        pLeadPlaneSprite.setRotation(pShapeInfo.angle);
        pLeadPlaneSprite.setProtectionCover(pProtectionCover);
        pLeadPlaneSprite.setInsuranceCover(pInsuranceCover);
        Body pLeadPlaneBody = mPhysicsWorld.createBody();
        pLeadPlaneBody.setPosition(240, 800);
        pLeadPlaneBody.setTag(Utilities.TAG_PLAYER_LEAD_PLANE);


        workAreaCount = pPlaneShape.workAreas.size();
        // Work areas are added from last to first, as for wings and enemies.
        for (int j = workAreaCount - 1; j >= 0; j--) {
            pLeadPlaneBody.addWorkArea(pPlaneShape.workAreas.get(j));
        }
        mLeadPlaneUserData = new LeadPlaneUserData(this);
        mLeadPlaneUserData.isAlive = true;
        // Full hp is stored in originalHp too, which the game-over dialog reports next to hp.
        mLeadPlaneUserData.originalHp = mLeadPlaneUserData.hp = mPVEData.playerHP;
        mLeadPlaneUserData.mainGun = mPVEData.playerATK;
        mLeadPlaneUserData.armour = mPVEData.playerArmour;
        // Both armour fields come from playerArmour.
        mLeadPlaneUserData.DEF = mPVEData.playerArmour;
        mLeadPlaneUserData.leadPlaneSprite = pLeadPlaneSprite;
        mLeadPlaneUserData.leadPlane = pLeadPlaneBody;
        mLeadPlaneUserData.planeShapes = mainGun.planeShapes;
        mLeadPlaneUserData.flightMode = LeadPlaneUserData.FlightMode.FLIGHT_MODE_STATIC;
        mLeadPlaneUserData.setCurPlaneShape(0);
        pLeadPlaneBody.setUserData(mLeadPlaneUserData);
        pLeadPlaneSprite.registerUpdateHandler(mLeadPlaneUserData); // 注册handler
        PhysicsConnector pPhysicsConnector = new PhysicsConnector(pLeadPlaneSprite, pLeadPlaneBody);
        mPhysicsWorld.registerPhysicsConnector(pPhysicsConnector);

        if (UserResource.getInstance().getOpenGame(this)) {
            // An empty xml name means no wing on that side. Wings start at the lead plane's x plus
            // their side offset.
            if (!mPVEData.leftWingPlaneXml.equals("")) {
                mLeadPlaneUserData.leftWingPlaneUserData = createWingPlane(mPVEData.leftWingPlaneXml,
                        (240 + mLeadPlaneUserData.getLeftWingPlaneXOffset()), 800);
            }
            if (!mPVEData.rightWingPlaneXml.equals("")) {
                mLeadPlaneUserData.rightWingPlaneUserData = createWingPlane(mPVEData.rightWingPlaneXml,
                        (240 + mLeadPlaneUserData.getRightWingPlaneXOffset()), 800);
            }
        }

        // The tripple attack kind comes from the parcel, and its end returns to
        // onTrippleAttackOver.
        mLeadPlaneUserData.trippleAttack = TrippleAttack.createTrippleAttack(getGfxManager(), this, mPVEData.tripleAttackKind);
        mLeadPlaneUserData.trippleAttack.setListener(this);
    }

    /**
     * Builds one wing plane at pX, pY from its xml: a shadow sprite if the first shape has one, a
     * sprite at z 6 like the lead plane, and a body tagged as a wing plane with the shape's work
     * areas. It neither attaches the sprite nor starts emitters, so callers do that.
     */
    private synchronized WingPlaneUserData createWingPlane(String pXmlPath,
                                                           float pX, float pY) {
        Sprite pWingPlaneSprite;
        Body pWingPlaneBody;
        MainGunInfo mainGun = new MainGunInfo();
        Utilities.parseMainGun(this, "data/plane/" + pXmlPath, mainGun);

        PlaneShape pPlaneShape = mainGun.planeShapes.get(0);
        PlaneShape.ShapeInfo pShapeInfo = pPlaneShape.shapeInfos.get(0);
        IGfx gfx = null;
        // shadow
        PlaneShape.Shadow pShadow = mainGun.planeShapes.get(0).shadow;
        if (pShadow != null) {
            try {
                gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this,
                        pShadow.name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            pShadow.sprite = new Sprite(0, 0, gfx);
        }
        try {
            gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this,
                    pShapeInfo.name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        pWingPlaneSprite = new Sprite(pX, pY, gfx);

        pWingPlaneSprite.setZIndex(6);
        pWingPlaneSprite.setFlipped(pShapeInfo.isFlipHor,
                pShapeInfo.isFlipVert);
        pWingPlaneSprite.setScale(pShapeInfo.scaleX, pShapeInfo.scaleY);
        pWingPlaneSprite.setRotation(pShapeInfo.angle);



        pWingPlaneBody = mPhysicsWorld.createBody();
        pWingPlaneBody.setPosition(pX, pY);
        pWingPlaneBody.setTag(Utilities.TAG_PLAYER_WING_PLANE);



        int size = pPlaneShape.workAreas.size();
        for (int j = size - 1; j >= 0; j--) {
            pWingPlaneBody.addWorkArea(pPlaneShape.workAreas.get(j));
        }
        WingPlaneUserData pWingPlaneUserData = new WingPlaneUserData();
        pWingPlaneUserData.isRemoved = false;
        pWingPlaneUserData.wingPlaneSprite = pWingPlaneSprite;
        pWingPlaneUserData.wingPlane = pWingPlaneBody;
        pWingPlaneUserData.planeShapes = mainGun.planeShapes;
        pWingPlaneUserData.setCurPlaneShapeIndex(0);
        pWingPlaneSprite.registerUpdateHandler(pWingPlaneUserData); // 注册handler
        pWingPlaneBody.setUserData(pWingPlaneUserData);
        PhysicsConnector pPhysicsConnector = new PhysicsConnector(pWingPlaneSprite, pWingPlaneBody);
        mPhysicsWorld.registerPhysicsConnector(pPhysicsConnector);

        return pWingPlaneUserData;
    }

    /**
     * Puts the plane and wings back at 240,880, 80 units below the scene's bottom edge, restores
     * full hp, starts the entry animation and marks it alive. Sprites become visible and services
     * resume in onUpdate once mRevivePlayer is seen.
     */
    private synchronized void reviveLeadPlane() {
        mLeadPlaneUserData.leadPlane.setPosition(240, 880);
        mLeadPlaneUserData.setCurPlaneShape(0);
        mLeadPlaneUserData.flightMode = LeadPlaneUserData.FlightMode.FLIGHT_MODE_AUTO;
        mLeadPlaneUserData.originalHp = mLeadPlaneUserData.hp = mPVEData.playerHP;
        mLeadPlaneUserData
                .startAnimation(mLeadPlaneUserData
                        .onPlayerFighterActionAnimation(false, null));
        mLeadPlaneUserData.isAlive = true;
        mLeadPlaneUserData.isRemoved = false;
        if (mLeadPlaneUserData.leftWingPlaneUserData != null) {
            mLeadPlaneUserData.leftWingPlaneUserData.wingPlane.setPosition(240,
                    880);
            mLeadPlaneUserData.leftWingPlaneUserData.wingPlaneSprite
                    .setPosition(240, 880);
        }
        if (mLeadPlaneUserData.rightWingPlaneUserData != null) {
            mLeadPlaneUserData.rightWingPlaneUserData.wingPlane.setPosition(240,
                    880);
            mLeadPlaneUserData.rightWingPlaneUserData.wingPlaneSprite
                    .setPosition(240, 880);
        }
        mRevivePlayer = true;
        mAudioManager.fireLaserSoundCount = 0;
        mAudioManager.canFireLaserSound = true;
    }

    /**
     * Every hit counts toward leadPlaneHitNum and vibrates. A hit does not lower hp here: with
     * stock left it starts an insurance prelude, which spends one, and with none the plane
     * explodes and dies at once. Example: stock 2 leaves 1 after this hit; stock 0 kills.
     */
    private synchronized void handleLeadPlaneHurt(final int pKind, float pX,
                                                  float pY) {
        mPVEOutput.leadPlaneHitNum++;
        mAudioManager.hurtSound.play();
        this.getDirector().vibrate(50);
        if (mPVEOutput.insuranceNum > 0) {
            startInsurancePrelude();
            StatUtil.numRI(this, 2, UserResource.getInstance().getCurrentLevel());

        } else {
            AnimatedSprite pAnimatedSprite = AnimatedSpritePool.obtain(pX, pY,
                    mOptimizeStruct.explosionDieTiledGfx);
            pAnimatedSprite.setScale(1, RATIO_Y_TO_X);
            pAnimatedSprite.startAnimation(2, false, this);
            pAnimatedSprite.setZIndex(7);
            getDirector().getScene().attachChild(pAnimatedSprite);
            getDirector().getScene().sortChildren(false);
            handleLeadPlaneDie();
        }
    }

    /**
     * Runs its body only while the plane is alive, so two hits in the same step kill once. The
     * plane is marked for the onUpdate sweep to hide it, mDiePlayer queues the death dialog, and
     * the insurance button and laser sound are turned off.
     */
    private synchronized void handleLeadPlaneDie() {
        if (mLeadPlaneUserData.isAlive) { // 玩家机必须为存活状态
            mLeadPlaneUserData.isRemoved = true;
            mLeadPlaneUserData.isAlive = false;
			mDiePlayer = true;
            mInsuranceBtn.setEnabled(false);
            mAudioManager.dieSound.play();

            mAudioManager.canFireLaserSound = false;

        }
    }

    /**
     * Awards experience and a kill, then drops coins. A boss death resumes the service paused with
     * argument 2 when it spawned, hides the boss hp bar and clears enemy bullets; a kind 1 death
     * shakes the scene. A kind with no row in mEnemyInfos uses a default EnemyTable.
     */
    private synchronized void handleEnemyDie(Body pEnemy) throws IOException {
        EnemyUserData pEnemyUserData = (EnemyUserData) pEnemy.getUserData();
        if (pEnemyUserData.kind == 3) { // boss飞机
            mTaskService.onResume(2);
            mHUD.stopShowBossHpBar();
            mIsClearEnemyBlt = true;
            mAudioManager.dieSound.play();

        } else if (pEnemyUserData.kind == 1) { // 大型怪物机
            mSceneVibrator.startVibrator();
        }
        EnemyTable pEnemyTable = findEnemy(pEnemyUserData.kind); // 该怪物
        if (pEnemyTable == null) {
            pEnemyTable = new EnemyTable();
        }

        mPVEOutput.exp += pEnemyTable.getExp();
        mPVEOutput.enemyDieNum++;

        float offsetX, offsetY;
        int dropCoinNum;
        // One random draw in 0..1 against getCoinRate decides whether any coins drop. Example: a
        // rate of 0.3 drops on draws below 0.3. Boss coins spread 80 across and 133 up or down;
        // others spread 10 each way.
        float probability = MathUtils.randomf(0, 1);
        if (probability < pEnemyTable.getCoinRate()) { // 掉落劵

            dropCoinNum = pEnemyTable.getCoinNum();
            for (int i = dropCoinNum - 1; i >= 0; i--) {
                if (pEnemyUserData.kind == 3) {
                    offsetX = MathUtils.randomf(pEnemy.getX() - 80,
                            pEnemy.getX() + 80);
                    offsetY = MathUtils.randomf(pEnemy.getY() - 133,
                            pEnemy.getY() + 133);
                } else {
                    offsetX = MathUtils.randomf(pEnemy.getX() - 10,
                            pEnemy.getX() + 10);
                    offsetY = MathUtils.randomf(pEnemy.getY() - 10,
                            pEnemy.getY() + 10);
                }


                PrizeUserData.createCoin(
                        this,
                        getGfxManager(),
                        mPhysicsWorld,
                        this.getDirector().getScene(),
                        offsetX,
                        offsetY,
                        480,
                        800,
                        pEnemyTable.getCoinValue(),
                        mLeadPlaneUserData);
            }
        }

        // Bosses make a second, separate roll for extra coins with their own count and value.
        if (pEnemyUserData.kind == 3) {
            float extraProbability = MathUtils.randomf(0, 1);
            if (extraProbability < pEnemyTable.getCoinExtraRate()) { // 额外掉落劵
                dropCoinNum = pEnemyTable.getCoinExtraNum();
                for (int i = dropCoinNum - 1; i >= 0; i--) {
                    offsetX = MathUtils.randomf(pEnemy.getX() - 80,
                            pEnemy.getX() + 80);
                    offsetY = MathUtils.randomf(pEnemy.getY() - 133,
                            pEnemy.getY() + 133);
                    PrizeUserData.createCoin(
                            this,
                            getGfxManager(),
                            mPhysicsWorld,
                            this.getDirector().getScene(),
                            offsetX,
                            offsetY,
                            480,
                            800,
                            pEnemyTable.getCoinExtraValue(),
                            mLeadPlaneUserData
                    );

                }
                return;
            }
        }
    }

    /**
     * Draws the effect for a hit or a kill. A kill uses the enemy body's position and ignores pX,
     * pY; a boss gets the large explosion with a halo at 240,400 and a ring, kind 0 a half-size
     * blast, other kinds a full one. A surviving hit draws a pooled hurt sprite at pX, pY.
     */
    private synchronized void handleEnemyExplosion(
            EnemyUserData pEnemyUserData, boolean pIsDie, float pX, float pY) {
        if (pIsDie) {
            Body pCollideEnemy = pEnemyUserData.enemy;
            if (pEnemyUserData.kind == 3) { // boss
                // 飞机死亡效果
                IGfx gfx = null;
                try {
                    gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this, "explosion_halo.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BossDieExplosion.ExplosionHalo pExplosionHalo = new BossDieExplosion.ExplosionHalo(240, 400, gfx);
                try {
                    gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this, "explosion_ring.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BossDieExplosion.ExplosionRing pExplosionRing = new BossDieExplosion.ExplosionRing(gfx);
                BossDieExplosion pBossDieExplosion = new BossDieExplosion(
                        pCollideEnemy.getX(), pCollideEnemy.getY(),
                        mOptimizeStruct.explosionDieTiledGfx, pExplosionHalo,
                        pExplosionRing);
                pBossDieExplosion.startAnimation();
                pBossDieExplosion.setZIndex(7);
                getDirector().getScene().attachChild(pBossDieExplosion);
                getDirector().getScene().sortChildren(false);
            } else { // 普通死亡效果
                AnimatedSprite pAnimatedSprite = AnimatedSpritePool.obtain(
                        pCollideEnemy.getX(), pCollideEnemy.getY(),
                        mOptimizeStruct.explosionDieTiledGfx);
                if (pEnemyUserData.kind == 0) {
                    pAnimatedSprite.setScale(0.5f,
                            RATIO_Y_TO_X * 0.5f);
                } else {
                    pAnimatedSprite.setScale(1, RATIO_Y_TO_X);
                }
                // Turned 270 degrees and played with this activity as listener, so
                // onAnimationFinished returns it to the pool.
                pAnimatedSprite.setRotation(270);
                pAnimatedSprite.startAnimation(1, false, this);
                pAnimatedSprite.setZIndex(7);
                getDirector().getScene().attachChild(pAnimatedSprite);
                getDirector().getScene().sortChildren(false);
            }
        } else {
            HurtExplosion pHurtExplosion = HurtExplosion.obtain(pX, pY,
                    mOptimizeStruct.explosionHurtGfx);
            pHurtExplosion.setScale(1, RATIO_Y_TO_X);
            pHurtExplosion.setZIndex(7);
            getDirector().getScene().attachChild(pHurtExplosion);
            getDirector().getScene().sortChildren(false);
        }
    }

    /**
     * Saves insurance stock, stops the director, finishes the activity and clears the bullet
     * graphics info held by Emitter.
     */
    private synchronized void handleExitGame() {
        UserResource.getInstance().setInsuranceNum(this, mPVEOutput.insuranceNum);
        this.getDirector().stop();
        finish();
        Emitter.clearBltGfxInfo();
    }

    private synchronized void destroyWingPlane(
            WingPlaneUserData pWingPlaneUserData) {
        // A level may fly only one wing plane, or none.
        if (pWingPlaneUserData == null)
            return;
        // The connector is looked up by sprite before anything is destroyed; then the wing's guns
        // stop and connector, sprite and body go in that order.
        PhysicsConnector pPhysicsConnector = mPhysicsWorld
                .getPhysicsConnectorManager()
                .findPhysicsConnectorByShape(pWingPlaneUserData.wingPlaneSprite);
        mEmitterMonitor.removeByTag(pWingPlaneUserData.wingPlane);
        mPhysicsWorld
                .unregisterPhysicsConnector(pPhysicsConnector);
        this.getDirector().getScene()
                .detachChild(pWingPlaneUserData.wingPlaneSprite);
        mPhysicsWorld.destroyBody(pWingPlaneUserData.wingPlane);
    }

    /**
     * Detaches one bullet and returns its parts: connector found by sprite and unregistered,
     * sprite detached and recycled, first work area recycled, body destroyed, user data recycled.
     * The booleans from unregister and detach do not change the steps.
     */
    private void destroyBullet(final BltUserData pBltUserData) {
        BltUserData pUserData = pBltUserData;
        PhysicsConnector pPhysicsConnector = mPhysicsWorld
                .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                        pUserData.bltSprite);
        boolean bEnabled = mPhysicsWorld
                .unregisterPhysicsConnector(pPhysicsConnector);
        if (!bEnabled) {

        }
        bEnabled = this.getDirector().getScene()
                .detachChild(pUserData.bltSprite);
        if (!bEnabled) {

        }
        BulletSprite.recycle((BulletSprite) pUserData.bltSprite);
        WorkAreaPool.recycle(pUserData.bullet.getWorkArea(0));
        mPhysicsWorld.destroyBody(pUserData.bullet);
        pUserData.recycle();
    }

    /**
     * Destroys every active lead plane laser from the end of the list, then clears the list.
     */
    private void destroyLeadPlaneLaser() {
        LaserUserData pLaserUserData;
        if (mLeadPlaneUserData.lpLaserUserDatas.size() > 0) {
            int count = mLeadPlaneUserData.lpLaserUserDatas.size();
            for (int i = count - 1; i >= 0; i--) {
                pLaserUserData = mLeadPlaneUserData.lpLaserUserDatas.get(i);
                destroyLaser(pLaserUserData);
            }
            mLeadPlaneUserData.lpLaserUserDatas.clear();
        }
    }

    /**
     * Unregisters the laser's connector, destroys its body, detaches the sprite and resets the
     * user data.
     */
    private void destroyLaser(final LaserUserData pLaserUserData) {

        PhysicsConnector pPhysicsConnector = mPhysicsWorld
                .getPhysicsConnectorManager()
                .findPhysicsConnectorByShape(pLaserUserData.laserSprite);
        mPhysicsWorld.unregisterPhysicsConnector(pPhysicsConnector);

        mPhysicsWorld.destroyBody(pLaserUserData.laserBody);

        this.getDirector().getScene()
                .detachChild(pLaserUserData.laserSprite);

        pLaserUserData.reset();
    }

    /**
     * Opens the pause dialog only when no other dialog flag is set. Continue clears the flags and
     * resumes; quit saves coins and insurance, stops music, shows the score and leaves.
     */
    private void showExitAlert() {
        if (!mIsShowExit && !mIsShowRevive && !mIsShowGameOver && !mIsShowPayInsurance && !mIsShowBossBranchDrama && !mIsShowInsuDrama && !mIsShowOpenGame) {
            MyDialog.pve_stopGame(this, new MyDialog.CallBack() {
                @Override
                public void callBack(boolean btn, String result) {
                    if (btn) {
                        mIsPaused = false;
                        mIsShowExit = false;
                        onResumeGame();
                    } else {

                        UserResource.getInstance().setJinbNumb(
                                PVEActivity.this,
                                mPVEOutput.coin);
                        UserResource.getInstance().setInsuranceNum(PVEActivity.this, mPVEOutput.insuranceNum);
                        mAudioManager.bgMusic.stop();
                        gameBreakOut();
                        handleExitGame();
                    }
                }
            });
            mIsShowExit = true;
        }
    }

    /**
     * Opens the purchase dialog and records steps 1, 2 and 5 with StatUtil. Only a confirmed
     * result of "success" buys and starts insurance; every answer clears the flags and resumes.
     */
    private void showPayInsurance() {
        StatUtil.insureGame(PVEActivity.this, 1);
        MyDialog.onPayInsurance(this, new MyDialog.CallBack() {
            @Override
            public void callBack(boolean btn, String result) {
                if (btn) {
                    StatUtil.insureGame(PVEActivity.this, 2);
                    if (result.equals("success")) {
                        StatUtil.insureGame(PVEActivity.this, 5);
                        buyAndStartInsurance();
                    }
                    mIsPaused = false;
                    mIsShowPayInsurance = false;
                    onResumeGame();
                } else {
                    mIsPaused = false;
                    mIsShowPayInsurance = false;
                    onResumeGame();
                }
            }

        });
    }

    /**
     * Saves coins and insurance before the revive dialog, then reloads both in its callback so
     * changes made through the dialog are used. A successful revive adds 5 insurance and brings
     * the plane back; any other answer scores the run and exits.
     */
    private void showPlayerDie() {

        UserResource.getInstance().setJinbNumb(this, mPVEOutput.coin);
        UserResource.getInstance().setInsuranceNum(this, mPVEOutput.insuranceNum);
        StatUtil.numRI(this, 1, UserResource.getInstance().getCurrentLevel());
        MyDialog.sendMsg(this, new MyDialog.CallBack() {
            @Override
            public void callBack(boolean btn, String result) {
                mPVEOutput.coin = UserResource.getInstance().getJinbNumb();
                mPVEOutput.insuranceNum = UserResource.getInstance().getInsuranceNum(PVEActivity.this);
                mIsShowRevive = false;
                if (btn) {
                    StatUtil.reviveGame(PVEActivity.this, 1);
                    if (result.equals("success")) {
                        StatUtil.reviveGame(PVEActivity.this, 4);
                        // Example: a reloaded stock of 0 becomes 5.
                        mPVEOutput.insuranceNum += 5;
                        mIsPaused = false;
                        UpdateInsurance(mPVEOutput.insuranceNum);
                        reviveLeadPlane();
                        onResumeGame();
                    } else {
                        gameBreakOut();
                        handleExitGame();
                    }
                } else {
                    gameBreakOut();
                    handleExitGame();
                }
            }
        });

        mIsShowRevive = true;
    }

    /**
     * Score for leaving early: 6000 scaled by the share of planned enemies killed, plus 4000 times
     * a hit bonus that falls by 0.01 per hit and stops at 0. Example: 30 of 60 killed with 20 hits
     * gives 3000 + 4000 * 0.8 = 6200.
     */
    private void gameBreakOut() {
        // A map with no enemies scores 0, which avoids dividing by zero.
        if (enemyAllNum != 0) {
            float hitBonus = Math.max((100 - mPVEOutput.leadPlaneHitNum) / 100f, 0);
            mPVEOutput.score = (int) ((6000f * mPVEOutput.enemyDieNum / enemyAllNum) + 4000 * hitBonus);
        } else {
            mPVEOutput.score = 0;
        }
        MyDialog.game_BestScore(this, mPVEOutput.score);
    }

    /**
     * Saves state, pauses and offers the open-game purchase. Success grants 10 insurance on top of
     * the saved stock and 1000 coins, sets getOpenGame and adds the wings; a failure or cancel
     * raises the DomeNum counter while the game is still not opened.
     */
    private void showOpenGame() {
        mIsShowOpenGame = true;

        UserResource.getInstance().setIsDPay(PVEActivity.this, true);
        UserResource.getInstance().setJinbNumb(this, mPVEOutput.coin);
        UserResource.getInstance().setInsuranceNum(this, mPVEOutput.insuranceNum);
        onPauseGame();

        StatUtil.payOpenGame(PVEActivity.this, 1);
        MyDialog.OnOpenGame(this, new MyDialog.CallBack() {

            @Override
            public void callBack(boolean btn, String result) {
                mIsPaused = false;
                mIsShowOpenGame = false;
                onResumeGame();
                if (btn) {
                    UserResource userInfo = UserResource.getInstance();
                    if (result.equals("success")) {
                        StatUtil.payOpenGame(PVEActivity.this, 5);
                        mPVEOutput.insuranceNum = userInfo.getInsuranceNum(PVEActivity.this);
                        mPVEOutput.insuranceNum += 10;
                        userInfo.setInsuranceNum(PVEActivity.this, mPVEOutput.insuranceNum);
                        userInfo.setOpenGame(PVEActivity.this, true);
                        userInfo.setAddJinbNumb(PVEActivity.this, 1000);
                        mPVEOutput.coin = userInfo.getJinbNumb();
                        UpdateInsurance(mPVEOutput.insuranceNum);
                        AddWing();

                    } else {
                        UserResource infoResource = UserResource.getInstance();
                        if (!infoResource.getOpenGame(PVEActivity.this)) {
                            infoResource.setDomeNum(PVEActivity.this, infoResource.getDomeNum(PVEActivity.this) + 1);
                        }
                    }
                } else {
                    StatUtil.payOpenGame(PVEActivity.this, 2);
                    UserResource infoResource = UserResource.getInstance();
                    if (!infoResource.getOpenGame(PVEActivity.this)) {
                        infoResource.setDomeNum(PVEActivity.this, infoResource.getDomeNum(PVEActivity.this) + 1);
                    }
                }

            }
        });
    }

    /**
     * Adds each wing whose xml is set and that does not yet exist, placed at the lead sprite's
     * position plus its side offset. Unlike createLeadPlane it starts the wing's emitters and
     * attaches its sprite at once, since play is already running.
     */
    void AddWing() {
        if (!mPVEData.leftWingPlaneXml.equals("") && mLeadPlaneUserData.leftWingPlaneUserData == null) {
            mLeadPlaneUserData.leftWingPlaneUserData = createWingPlane(mPVEData.leftWingPlaneXml, (mLeadPlaneUserData.leadPlaneSprite.getX() + mLeadPlaneUserData
                            .getLeftWingPlaneXOffset()),
                    mLeadPlaneUserData
                            .leadPlaneSprite
                            .getY());
            mLeadPlaneUserData.leftWingPlaneUserData.wingPlaneSprite
                    .setVisible(true);
            mEmitterMonitor
                    .add(PVEActivity.this,
                            mLeadPlaneUserData.leftWingPlaneUserData.wingPlane,
                            mLeadPlaneUserData.leftWingPlaneUserData
                                    .getCurPlaneShape().emitterInfos,
                            mPVEData.leftWingPlaneEmitterATK);



            this.getDirector().getScene()
                    .attachChild(
                            mLeadPlaneUserData.leftWingPlaneUserData.wingPlaneSprite);
        }
        if (!mPVEData.rightWingPlaneXml.equals("") && mLeadPlaneUserData.rightWingPlaneUserData == null) {
            mLeadPlaneUserData.rightWingPlaneUserData = createWingPlane(
                    mPVEData.rightWingPlaneXml,
                    (mLeadPlaneUserData.leadPlaneSprite
                            .getX() + mLeadPlaneUserData.getRightWingPlaneXOffset()),
                    mLeadPlaneUserData.leadPlaneSprite
                            .getY());
            mLeadPlaneUserData.rightWingPlaneUserData.wingPlaneSprite
                    .setVisible(true);
            mEmitterMonitor
                    .add(PVEActivity.this,
                            mLeadPlaneUserData.rightWingPlaneUserData.wingPlane,
                            mLeadPlaneUserData.rightWingPlaneUserData
                                    .getCurPlaneShape().emitterInfos,
                            mPVEData.rightWingPlaneEmitterATK);

            this.getDirector().getScene()
                    .attachChild(
                            mLeadPlaneUserData.rightWingPlaneUserData.wingPlaneSprite);
        }
    }

    /**
     * Destroys both wings and clears the references so later checks see no wing.
     */
    void removeWing() {
        destroyWingPlane(mLeadPlaneUserData.rightWingPlaneUserData);
        destroyWingPlane(mLeadPlaneUserData.leftWingPlaneUserData);
        mLeadPlaneUserData.rightWingPlaneUserData = null;
        mLeadPlaneUserData.leftWingPlaneUserData = null;
    }

    /**
     * Marks the wing drama seen and pauses; after the dialog it resumes and adds wings.
     */
    private void showAddWing() {
        UserResource.getInstance().setIsWingLeave(PVEActivity.this, true);
        onPauseGame();

        MyDialog.LeadAddWing(this, new MyDialog.CallBack() {
            @Override
            public void callBack(boolean btn, String result) {

                mIsPaused = false;
                onResumeGame();
                AddWing();
            }
        });

    }

    /**
     * Scores a finished level, shows the totals and exits. Branch 5 scores by time, 50 per second
     * under 300. Example: a 120 second run earns (300 - 120) * 50 = 9000 from time. Other branches
     * use gameBreakOut's formula but divide by enemies actually spawned.
     */
    private void showGameOver() {
        if (mPVEData.branch == 5) {

            int costTime = (int) ((mEndTime - mStartTime) / 1000000000);
            mPVEOutput.score = (Math.max((300 - costTime), 0) * 50) + (Math.max(((200 - mPVEOutput.leadPlaneHitNum) / 200), 0) * 5000);

        } else {

            float hitBonus = Math.max((100 - mPVEOutput.leadPlaneHitNum) / 100f, 0);
            mPVEOutput.score = (int) ((6000f * mPVEOutput.enemyDieNum / mPVEOutput.enemyNum) + 4000 * hitBonus);
        }

        MyDialog.PveRes res = new MyDialog.PveRes(0, 0, 0, mLeadPlaneUserData.hp, mLeadPlaneUserData.originalHp, mPVEOutput.score, 0, 0, 0);
        res.setCoin(mPVEOutput.coin);
        res.setExp(mPVEOutput.exp);
        res.setGem(mPVEOutput.gem);
        res.setReputation(0);
        res.setYuanbao(mPVEOutput.yuanbao);

        res.setContinueKill(0);
        res.setKill(mPVEOutput.enemyDieNum);
        res.setGetShot(mPVEOutput.leadPlaneHitNum);
        int damage = mPVEData.playerATK;

        // Reported damage is playerATK plus MathUtils.random(0, 20).
        res.setHurt(MathUtils.random(0, 20) + damage);

        // Enemies spawned but not killed are reported as escaped.
        res.setRunAway(mPVEOutput.enemyNum - mPVEOutput.enemyDieNum);
        res.setHeti(mPVEOutput.isFireInsurance);
        MyDialog.pve_game_total(this, res);
        mIsShowGameOver = true;
        handleExitGame();
    }

    /**
     * Spends one insurance and starts the prelude around the plane. The button is disabled, auto
     * insurance and the number follow the new stock, the plane is marked in insurance so hits are
     * ignored, and enemy bullets are cleared. When the prelude animation ends, InsurancePrelude
     * calls startInsurance. Example: stock 1 becomes 0, auto insurance turns off and the button
     * shows no number.
     */
    private void startInsurancePrelude() {
        mAudioManager.insurancePreludeSound.play();
        mInsuranceBtn.setEnabled(false);
        mPVEOutput.insuranceNum--;
        mLeadPlaneUserData.setIsAutoInsurance(mPVEOutput.insuranceNum > 0);
        UpdateInsurance(mPVEOutput.insuranceNum);

		mLeadPlaneUserData.setInInsurance(true);
        mInsurancePrelude.setPosition(mLeadPlaneUserData.leadPlane.getX(),
                mLeadPlaneUserData.leadPlane.getY());
        mInsurancePrelude.startAnimation(2, false, mInsurancePrelude);
        mInsurancePrelude.setZIndex(8);
        // Rewound to the first tile each time so a reused prelude starts from the beginning.
        mInsurancePrelude.setCurrentTileIndex(0);
        getDirector().getScene().attachChild(mInsurancePrelude);
        getDirector().getScene().sortChildren(false);
        mIsClearEnemyBlt = true;

    }

    /**
     * Starts the tripple attack on the scene and records that insurance was used;
     * onTrippleAttackOver ends it.
     */
    public void startInsurance() {
        mLeadPlaneUserData.trippleAttack.start(this.getDirector().getScene());
        mPVEOutput.isFireInsurance = true;
        if (mAudioManager.insuranceSound != null)
            mAudioManager.insuranceSound.play();
    }

    /**
     * Sets stock to 10 rather than adding to it, then the prelude spends one, leaving 9.
     */
    private void buyAndStartInsurance() {
        mPVEOutput.payInsuranceCount += 10;
        mPVEOutput.insuranceNum = 10;
        startInsurancePrelude();
    }

    /**
     * Enables the insurance button and starts the current shape's emitters for the lead plane and
     * any existing wing, each with its attack value from the parcel.
     */
    private void playerStartFire() {
        mInsuranceBtn.setEnabled(true);
        mEmitterMonitor.add(this, mLeadPlaneUserData.leadPlane,
                mLeadPlaneUserData.getCurPlaneShape().emitterInfos,
                mPVEData.playerEmitterATK);
        if (mLeadPlaneUserData.leftWingPlaneUserData != null) {
            mEmitterMonitor.add(
                    this,
                    mLeadPlaneUserData.leftWingPlaneUserData.wingPlane,
                    mLeadPlaneUserData.leftWingPlaneUserData.getCurPlaneShape().emitterInfos,
                    mPVEData.leftWingPlaneEmitterATK);
        }
        if (mLeadPlaneUserData.rightWingPlaneUserData != null) {
            mEmitterMonitor
                    .add(PVEActivity.this,
                            mLeadPlaneUserData.rightWingPlaneUserData.wingPlane,
                            mLeadPlaneUserData.rightWingPlaneUserData
                                    .getCurPlaneShape().emitterInfos,
                            mPVEData.rightWingPlaneEmitterATK);
        }
    }

    /**
     * Turns parsed map events into tasks on mTaskService: speed changes at their start times, one
     * plane task per enemy event, and a repeating scene task per flotage event. Enemy sprites are
     * built here ahead of time; exePlaneTask only places them.
     */
    private void readMap(MapInfo pMapInfo) {
        mTaskService.setTotalTime(pMapInfo.totalTime);
        mTaskService2.setTotalTime(pMapInfo.totalTime);

        if (pMapInfo.speedEvents != null) {
            if (pMapInfo.speedEvents.size() > 0) {
                for (int i = 0; i < pMapInfo.speedEvents.size(); i++) {
                    MapInfo.SpeedEvent pSpeedEvent = pMapInfo.speedEvents.get(i);
                    // Speed tasks carry only a velocity and run through exeSceneTask.
                    SceneTask pSceneTask = new SceneTask(
                            SceneTask.SceneTaskKind.TASK_VELOCITY_CHANGE,
                            new Task.onTransactionListener() {
                                @Override
                                public void onTransactionStart() {

                                }

                                @Override
                                public void onTransactionExe(Task pTask,
                                                             int pTotalNum) {
                                    exeSceneTask((SceneTask) pTask);
                                }

                                @Override
                                public void onTransactionEnd() {

                                }
                            });
                    pSceneTask.velocity = pSpeedEvent.velocity;
                    mTaskService.addTask(pSceneTask, pSpeedEvent.startTime);
                }
            }
        }



        if (pMapInfo.planeEvents != null) {

            // Each enemy xml is parsed once per map and then copied for every enemy that uses it.
            HashMap<String, MainGunInfo> mainGunHashMap = new HashMap<String, MainGunInfo>();
            enemyAllNum = 0;
            for (int i = 0; i < pMapInfo.planeEvents.size(); i++) {
                MapInfo.PlaneEvent pPlaneEvent = pMapInfo.planeEvents.get(i);
                PlaneTask pPlaneTask = new PlaneTask(
                        new Task.onTransactionListener() {
                            @Override
                            public void onTransactionStart() {

                            }

                            @Override
                            public void onTransactionExe(Task pTask,
                                                         int pTotalNum) {
                                exePlaneTask((PlaneTask) pTask);
                            }

                            @Override
                            public void onTransactionEnd() {

                            }
                        });



                // Events without an xml spawn nothing, and add nothing to enemyAllNum.
                if (pPlaneEvent.xml == null || pPlaneEvent.xml.equals(""))
                    continue;
                // Counted before parsing, one per enemy the event will spawn.
                enemyAllNum += pPlaneEvent.num;


                // 同一个 xml 只解析一次
                MainGunInfo info = mainGunHashMap.get(pPlaneEvent.xml);
                if (info == null) {
                    info = new MainGunInfo();
                    Utilities.parseMainGun(this, "data/plane/" + pPlaneEvent.xml, info);
                    mainGunHashMap.put(pPlaneEvent.xml, info);
                }

                pPlaneTask.alignType = pPlaneEvent.alignType;
                pPlaneTask.x = pPlaneEvent.posX;
                pPlaneTask.y = pPlaneEvent.posY;
                pPlaneTask.gapX = pPlaneEvent.gapX;
                pPlaneTask.gapY = pPlaneEvent.gapY;
                // One run per plane task with no interval, so all of an event's enemies spawn
                // together.
                pPlaneTask.exeTotalNum = 1;
                pPlaneTask.exeIntervalFrame = 0;


                for (int j = 0; j < pPlaneEvent.num; j++) {
                    // Each enemy gets its own copy of the parsed info, with layer from the event
                    // and DEF, hp and damage from the enemy table row for its kind.
                    MainGunInfo mainGun = new MainGunInfo(info);
                    mainGun.layer = pPlaneEvent.layer;

                    EnemyTable pEnemyTable = findEnemy(mainGun.kind);
                    if (pEnemyTable == null)
                        pEnemyTable = new EnemyTable();

                    mainGun.DEF = pEnemyTable.getDef();
                    mainGun.hp = pEnemyTable.getHp();
                    mainGun.damage = pEnemyTable.getDamage();
                    
                    if(mainGun.kind==3)
                    {

                    }

                    PlaneShape planeShape = mainGun.planeShapes.get(0);
                    PlaneShape.ShapeInfo pShapeInfo = planeShape.shapeInfos.get(0);
                    IGfx gfx = null;
                    try {
                        gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this, pShapeInfo.name);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The sprite is not attached until exePlaneTask runs; its user data carries
                    // the EnemyUserData until then.
                    EnemySprite enemySprite = new EnemySprite(0, 0, gfx);

                    enemySprite.setZIndex(5);
                    enemySprite.setFlipped(pShapeInfo.isFlipHor,pShapeInfo.isFlipVert);
                    enemySprite.setScale(pShapeInfo.scaleX, pShapeInfo.scaleY);
                    enemySprite.setRotation(pShapeInfo.angle);

                    if (planeShape.shadow != null) {
                        try {
                            gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this, planeShape.shadow.name);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        planeShape.shadow.sprite = new Sprite(0, 0, gfx);
                    }
                    EnemyUserData pEnemyUserData = new EnemyUserData();
                    enemySprite.setUserData(pEnemyUserData);
                    mainGun.enemySprite = enemySprite;
                    pPlaneTask.mainGuns.add(mainGun);
                }
                // Enemies spawn at the event's start time.
                mTaskService.addTask(pPlaneTask, pPlaneEvent.startTime);
            }
            mainGunHashMap.clear();
        }

        // Flotage events are walked from the end of the list.
        if (pMapInfo.flotageEvents != null) {
            if (pMapInfo.flotageEvents.size() > 0) {
                for (int i = pMapInfo.flotageEvents.size() - 1; i >= 0; i--) {
                    MapInfo.FlotageEvent pFlotageEvent = pMapInfo.flotageEvents
                            .get(i);
                    SceneTask pSceneTask = new SceneTask(
                            SceneTask.SceneTaskKind.TASK_FLOTAGE,
                            new Task.onTransactionListener() {
                                @Override
                                public void onTransactionStart() {

                                }

                                @Override
                                public void onTransactionExe(Task pTask,
                                                                  int pTotalNum) {
                                    exeSceneTask((SceneTask) pTask);
                                }

                                @Override
                                public void onTransactionEnd() {

                                }

                            });
                    pSceneTask.flotageEvent = pFlotageEvent;
                    int extNum = pFlotageEvent.extNum;
                    if (pFlotageEvent.extNum == 0) {
                        extNum = -1; // 无限次执行
                    }
                    // The task repeats extNum times, spaced intervalFrame * 30 apart. Example:
                    // intervalFrame 2 gives 60.
                    mTaskService.addTask(pSceneTask,
                            pSceneTask.startFrame, extNum,
                            pFlotageEvent.intervalFrame * 30);
                }
            }   
        }
    }

    /**
     * Places each enemy of a plane task and brings it to life. x depends on alignType: "0" starts
     * at x, "1" at 240 + x, "2" at 480 + x, each enemy stepping by gapX and gapY. Example: align
     * "1", x -60, gapX 60 and three enemies give x 180, 240 and 300.
     */
    private void exePlaneTask(final PlaneTask pPlaneTask) {
        float posX = 0;

        int count = pPlaneTask.mainGuns.size();
        for (int i = 0; i < count; i++) {
            if (pPlaneTask.alignType.equals("0")) {
                posX = pPlaneTask.x + pPlaneTask.gapX * i;
            } else if (pPlaneTask.alignType.equals("1")) {
                posX = 240 + pPlaneTask.x + pPlaneTask.gapX * i;
            } else if (pPlaneTask.alignType.equals("2")) {
                posX = 480 + pPlaneTask.x + pPlaneTask.gapX * i;
            }
            float posY = pPlaneTask.y + pPlaneTask.gapY * i;
            MainGunInfo pEnemyMainGunInfo = pPlaneTask.mainGuns.get(i);

            PlaneShape pPlaneShape = pEnemyMainGunInfo.planeShapes.get(0);
            EnemySprite pEnemySprite = pEnemyMainGunInfo.enemySprite;
            pEnemySprite.setPosition(posX, posY);
    
            // A new body gets velocity, acceleration, the enemy tag, degree 90 and the shape's
            // work areas from last to first.
            Body pEnemyBody = mPhysicsWorld.createBody();
            pEnemyBody.setPosition(posX, posY);
            pEnemyBody.setVelocity(pEnemyMainGunInfo.velocity,
                    pEnemyMainGunInfo.velocityDirection);
            pEnemyBody.setACC(pEnemyMainGunInfo.ACC,
                    pEnemyMainGunInfo.ACCDirection);
            pEnemyBody.setTag(Utilities.TAG_ENEMY_FIGHTER);
            pEnemyBody.setDegree(90);

            int workAreaCount = pPlaneShape.workAreas.size();
            for (int j = workAreaCount - 1; j >= 0; j--) {
                pEnemyBody.addWorkArea(pPlaneShape.workAreas.get(j));
            }

            // The EnemyUserData made in readMap is filled, moved onto the body and cleared from
            // the sprite, so collisions find it through the body.
            EnemyUserData pEnemyUserData = (EnemyUserData) pEnemySprite.getUserData();

            pEnemyUserData.originalHp = pEnemyUserData.hp = pEnemyMainGunInfo.hp;
            pEnemyUserData.damage = pEnemyMainGunInfo.damage;
            pEnemyUserData.rotationAngle = 90;
            pEnemyUserData.maxRotationAngle = pEnemyMainGunInfo.maxRotationAngle;

            pEnemyUserData.kind = pEnemyMainGunInfo.kind;
            pEnemyUserData.enemy = pEnemyBody;
            pEnemyUserData.enemySprite = pEnemySprite;
            pEnemyUserData.leadPlaneUserData = mLeadPlaneUserData;
            pEnemyUserData.events = pEnemyMainGunInfo.events;
            pEnemyUserData.planeShapes = pEnemyMainGunInfo.planeShapes;
            pEnemyUserData.bloodEvents = pEnemyMainGunInfo.bloodEvents;
            pEnemyUserData.movementKind = pEnemyMainGunInfo.movementKind;
            pEnemyUserData.setCurPlaneShape(0);
            pEnemyUserData.isRemoved = false;
            pEnemyBody.setUserData(pEnemyUserData);
            pEnemySprite.setUserData(null);
            pEnemySprite.registerUpdateHandler(pEnemyUserData); // 注册handler
            // Enemy emitters start at once; removeByTag with this body stops them when the enemy
            // is removed.
            mEmitterMonitor.add(PVEActivity.this, pEnemyBody,
                    pEnemyUserData.getCurPlaneShape().emitterInfos);
            PhysicsConnector pPhysicsConnector = new PhysicsConnector(
                    pEnemySprite, pEnemyBody);
            mPhysicsWorld.registerPhysicsConnector(pPhysicsConnector);
            getDirector().getScene().attachChild(pEnemySprite);

            // Counts spawned enemies for showGameOver, separate from the planned enemyAllNum.
            mPVEOutput.enemyNum++;
            if (pEnemyUserData.kind == 3) { // boss飞机
                mHUD.startShowBossHpBar(pEnemyUserData);
                // A boss pauses the service with argument 2 until handleEnemyDie resumes it, and
                // bullets pass through it while it is protected.
                mTaskService.onPause(2);
                pEnemyUserData.setProtected(true); // boss初入场时处于无敌状态
            } else {
                pEnemyUserData.setProtected(false);
            }
        }
        getDirector().getScene().sortChildren(false);
    }

    /**
     * Spawns a floating scenery sprite from SpritePool at offsetX shifted by a base chosen by
     * alignType; its FlotageUserData moves it with the background.
     */
    private void exeSceneTask(final SceneTask pSceneTask) {
        float posX = 0;
        switch (pSceneTask.kind) {
            case TASK_FLOTAGE:
                float posY = pSceneTask.flotageEvent.offsetY;
                if (pSceneTask.flotageEvent.alignType
                        .equals("0")) {
                    posX = pSceneTask.flotageEvent.offsetX;
                } else if (pSceneTask.flotageEvent.alignType
                        .equals("1")) {
                    posX = 240 + pSceneTask.flotageEvent.offsetX;
                } else if (pSceneTask.flotageEvent.alignType
                        .equals("2")) {
                    posX = 800
                            + pSceneTask.flotageEvent.offsetX;
                }
                IGfx gfx = null;
                try {
                    gfx = GfxFactory.createGfxFromAsset(getGfxManager(), this, pSceneTask.flotageEvent.bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Sprite sprite = SpritePool.obtain(posX, posY, gfx);
                sprite.setFlipped(pSceneTask.flotageEvent.isFlipHor,
                        pSceneTask.flotageEvent.isFlipVert);
                sprite.setScale(pSceneTask.flotageEvent.scaleX,
                        pSceneTask.flotageEvent.scaleY);
                sprite.setZIndex(pSceneTask.flotageEvent.layer);
                FlotageUserData pFlotageUserData = new FlotageUserData();
                pFlotageUserData.scene = this.getDirector().getScene();
                pFlotageUserData.cameraWidth = 480;
                pFlotageUserData.cameraHeight = 800;
                pFlotageUserData.velocity = pSceneTask.flotageEvent.velocity;
                pFlotageUserData.posX = posX;
                pFlotageUserData.posY = pSceneTask.flotageEvent.offsetY;
                pFlotageUserData.background = mBackground;
                pFlotageUserData.flotageSprite = sprite;
                sprite.registerUpdateHandler(pFlotageUserData);
                this.getDirector().getScene().attachChild(sprite);
                break;
            default:
                break;
        }
        getDirector().getScene().sortChildren(false);
    }

    /**
     * Searches from the end, so with duplicate kinds the last row wins; returns null when no row
     * matches, and callers then use a default EnemyTable.
     */
    EnemyTable findEnemy(int pEnemyKind) {
        for (int i = mEnemyInfos.size() - 1; i >= 0; i--) {
            if (pEnemyKind == mEnemyInfos.get(i).getKind()) {
                return mEnemyInfos.get(i);
            }
        }
        return null;
    }

    @Override
    public void reset() {

    }

    /**
     * Run totals shared with the HUD. insuranceNum starts at 1, but onCreateResources replaces it
     * with the saved stock.
     */
    public static class PVEOutput {
        public int coin = 0;
        public int gem = 0;
        public int yuanbao = 0;
        public int score = 0;
        public int exp = 0;
        public int enemyDieNum = 0;
        public int enemyNum = 0;
        public int leadPlaneHitNum = 0;
        public int reviveNum = 0;
        public int payInsuranceCount = 0;
        public int insuranceNum = 1;
        public boolean isFireInsurance = false;
    }

    /**
     * Counts caught prizes against fixed caps and runs a timed weapon boost. start registers it on
     * the given scene; after the frame limit it ends the boost, calls the listener and
     * unregisters. A null scene skips the registration.
     */
    private static class PrizeCatcher implements IUpdateHandler {
        public int weaponNum;
        public int insuranceNum;
        public int scoreNum;
        private boolean mIsStrengthWeapon = false;
        private int mStrengthWeaponFrameCount = 0;
        private OnPrizeCatcherListener mOnPrizeCatcherListener;
        private Scene mScene;

        public PrizeCatcher(
                OnPrizeCatcherListener pOnPrizeCatcherListener) {
            mOnPrizeCatcherListener = pOnPrizeCatcherListener;
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (mIsStrengthWeapon) {
                mStrengthWeaponFrameCount++;
                if (mStrengthWeaponFrameCount > STRENGTH_WEAPON_FRAME_NUM) {
                    mIsStrengthWeapon = false;
                    if (mOnPrizeCatcherListener != null) {
                        mOnPrizeCatcherListener.onWeaponPrizeEnd();
                    }
                    mScene.unregisterUpdateHandler(this);
                }
            }
        }

        @Override
        public void reset() {

        }

        public void start(Scene pScene) {
            mScene = pScene;
            mIsStrengthWeapon = true;
            mStrengthWeaponFrameCount = 0;

            if (mScene != null) {
                mScene.registerUpdateHandler(this);
            }
        }

        /**
         * Caps: fewer than 2 weapons, fewer than 1 insurance, fewer than 5 score prizes.
         */
        public boolean canCreateWeapon() {
            if (weaponNum < 2) {
                return true;
            } else {
                return false;
            }
        }

        public boolean canCreateInsurance() {
            if (insuranceNum < 1) {
                return true;
            } else {
                return false;
            }
        }

        public boolean canCreateScore() {
            if (scoreNum < 5) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Holds the level's sounds and laser sound state; fireLaserSoundCount is the frame counter for
     * the repeating laser sound.
     */
    private static class AudioManager {
        public Sound fireSound;
        public Sound hurtSound;
        public Sound prizeSound;
        public Sound dieSound;
        public Sound insurancePreludeSound;

        public Sound insuranceSound;
        public Music bgMusic;
        public boolean isFireLaser = false;
        public int fireLaserSoundCount = 0;
        public boolean canFireLaserSound = false;
    }

    /**
     * The prelude animation is its own listener. A background child at 240,400, scaled 20 and
     * drawn behind it, fades while the prelude plays.
     */
    private static class InsurancePrelude extends AnimatedSprite implements
            AnimatedSprite.OnAnimationListener {
        private final PVEActivity mPVEActivity;
        private InsurancePreludeBG mInsurancePreludeBG;

        public InsurancePrelude(PVEActivity pPVEActivity, float pX, float pY,
                                ITiledGfx pTiledGfx, IGfx pInsurancePreludeBg) {
            super(pX, pY, pTiledGfx);
            mPVEActivity = pPVEActivity;
            mInsurancePreludeBG = new InsurancePreludeBG(240, 400,
                    pInsurancePreludeBg);
            mInsurancePreludeBG.setScale(20, 20);
            mInsurancePreludeBG.setZIndex(-1);
            attachChild(mInsurancePreludeBG);
            sortChildren(false);
        }

        /**
         * When the prelude ends it leaves the scene, rewinds the background fade and starts the
         * insurance.
         */
        @Override
        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            this.detachSelf();

            mInsurancePreludeBG.clear();
            mPVEActivity.startInsurance();
        }

        private static class InsurancePreludeBG extends Sprite {
            private int mFrameCounter;

            public InsurancePreludeBG(float pX, float pY, IGfx pGfx) {
                super(pX, pY, pGfx);
            }

            /**
             * Alpha by frame: rises over frames 0 to 5 through Utilities.percent, stays 255
             * through 15, falls over 16 to 19, then keeps its last value. clear rewinds the count
             * to 0.
             */
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                if (mFrameCounter <= 5) {
                    int alpha = (int) (Utilities.percent(mFrameCounter, 0, 5,
                            0, 1) * 255);
                    this.setAlpha(alpha);
                } else if (mFrameCounter <= 15) {
                    this.setAlpha(255);
                } else if (mFrameCounter <= 19) {
                    int alpha = (int) (Utilities.percent(mFrameCounter, 16, 19,
                            1, 0) * 255);
                    this.setAlpha(alpha);
                }

                mFrameCounter++;
            }

            public void clear() {
                mFrameCounter = 0;
            }
        }
    }

    /**
     * Counters shown by onDraw.
     */
    private static class LeadPlaneHurtStatistics {
        int normalBltNum;
        int directionBltNum;
        int trackBltNum;
    }

    /**
     * A tip sprite drawn only while shown; startShow shows it, and it hides itself on the 51st
     * update.
     */
    private static class PayYuanbaoTip extends Sprite {
        private int mFrameCounter = 0;
        private boolean mIsShow = false;

        public PayYuanbaoTip(float pX, float pY, IGfx pGfx) {
            super(pX, pY, pGfx);
        }

        @Override
        protected void onManagedUpdate(float pSecondsElapsed) {
            super.onManagedUpdate(pSecondsElapsed);

            if (mIsShow) {
                mFrameCounter++;
                if (mFrameCounter > 50) {
                    mIsShow = false;
                }
            }
        }

        @Override
        protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
            if (mIsShow) {
                super.draw(pCameraCanvas, pCamera);
            }
        }

        public void startShow() {
            mIsShow = true;
            mFrameCounter = 0;
        }
    }

    interface OnPrizeCatcherListener {
        void onWeaponPrizeEnd();
    }

    /**
     * Shakes the scene by moving every child. Each update applies the current offset to all
     * children, alternating -4 and +4 on both axes, for 10 updates before unregistering. Example:
     * counts 0 to 9 give five moves of -4 and five of +4, a net shift of zero.
     */
    private static class SceneVibrator implements IEntityParameterCallable, IUpdateHandler {
        private PVEActivity mPVEActivity;
        private int mVibratorFrameCount = 0;
        private boolean mStartVibrator = false;

        SceneVibrator(PVEActivity pPVEActivity) {
            mPVEActivity = pPVEActivity;
        }

        @Override
        public void call(IEntity pEntity) {
            float x = pEntity.getX();
            float y = pEntity.getY();

            pEntity.setPosition(getOffsetX() + x, getOffsetY() + y);
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (mStartVibrator) {
                if (mVibratorFrameCount >= 10) {
                    mStartVibrator = false;
                    mPVEActivity.getDirector().getScene().unregisterUpdateHandler(this);
                } else {
                    mPVEActivity.getDirector().getScene()
                            .callOnChildren(this);
                    mVibratorFrameCount++;
                }
            }
        }

        @Override
        public void reset() {

        }

        public void startVibrator() {
            if (mStartVibrator) {
                // A new shake during a running one only restarts the frame count, so the handler
                // is never registered twice. The count keeps its parity, so the offsets still
                // alternate and the children end where they started.
                mVibratorFrameCount %= 2;
            } else {
                mStartVibrator = true;
                mVibratorFrameCount = 0;
                mPVEActivity.getDirector().getScene().registerUpdateHandler(this);
            }
        }

        /**
         * Even counts give -4 and odd counts +4; both axes use the same sign, so the shake runs
         * diagonally.
         */
        private float getOffsetX() {
            return mVibratorFrameCount % 2 == 0 ? -4 : 4;
        }

        private float getOffsetY() {
            return mVibratorFrameCount % 2 == 0 ? -4 : 4;
        }
    }

}
