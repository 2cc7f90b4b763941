/*
 * Runs one level of a side-scrolling drawing game on a Box2D world. Touches lay static crayon
 * segments for a car to drive over, collecting balloon gifts fixed to pipes on the way to a target
 * line. F_InitScreen builds the HUD and the touch listener; F_FinishShowAnimation then creates the
 * world and its contact rules, and through initlevel the pipes, balloons, starting ramp and car.
 * Each render steps physics at a fixed rate, copies body positions onto their actors, scrolls
 * groupPlay after the car and checks for a fall or a win. A body is retired by deactivating it;
 * the next sync pass removes its actor and destroys it while the world is unlocked.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ralvavio.hsmobile.commons.AnimationActor;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyBodyEditorLoader;
import ralvavio.hsmobile.commons.MyConstant;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenPlay extends MyScreen {

    /**
     * Created in F_FinishShowAnimation and set back to null on a win or on dispose; the physics
     * methods below check it for null before use.
     */
    public World world;
    /**
     * Number of gift pipes initlevel generates and the denominator of the gift label; F_InitScreen
     * sets it to level*2+2, so level 1 gives 4 and level 3 gives 8.
     */
    public int totalpipe = 4;
    /**
     * Gifts collected so far; raised only in preSolve, once per distinct gift name.
     */
    public int totalgift = 0;
    /**
     * X of the previous generated pipe in groupPlay units; the first pipe lands one pitch right of
     * 687.5, and after initlevel it holds the last pipe's x.
     */
    float lastx = 1375.0f/2f;
    float lasty = 0.0f;
    /**
     * Length of the current run of pipes on the same side, 0 before the first pipe; once it
     * reaches 2 the next pipe is forced to the other side.
     */
    int counttype = 0;
    /**
     * Side of the previous pipe: 0 rises from the bottom, 1 hangs from the top.
     */
    int lasttype = 0;
    /**
     * One opaque black pixel built in initlevel and released in F_DisposeScreen.
     */
    Texture tendbg;
    Car car;
    MyImage mibg;

    /**
     * True between touchDown and touchUp on the background; while set, f_box2dupdate lays crayon
     * segments at cx, cy.
     */
    Boolean isTouch = false;
    float oldcx = -3.0f;
    float oldcy = -3.0f;
    /**
     * Latest pointer position in background-image coordinates, which match the screen because mibg
     * covers the camera from 0,0.
     */
    float cx = 0.0f;
    float cy = 0.0f;

    /**
     * Fixed Box2D timestep of one sixtieth of a second, consumed from accumulator by
     * doPhysicsStep.
     */
    private static float step = 1f/60f;
    private static int velocity_iterations = 6;
    private static int position_iterations = 2;
    /**
     * Frame time not yet simulated, carried between frames; below step after each doPhysicsStep.
     */
    private float accumulator = 0;
    float touchdelay = 0.0f;

    GroupLenght groupLenght;

    /**
     * Queues drained one entry per recursive call by removeBodys and removeJoints; null is treated
     * as empty.
     */
    Array<Body> remove_bodys;
    Array<Joint> remove_joints;
    /**
     * Names of gifts already counted, so preSolve firing on several steps for the same balloon
     * counts it once.
     */
    Array<String> giftids;
    /**
     * Counter that gives each balloon a distinct name gift1, gift2 and so on; it is not reset
     * within this screen.
     */
    int giftid = 0;
    /**
     * Tint applied to every crayon image; initlevel picks cyan, violet or green.
     */
    Color crayoncolor = Color.CYAN;

    public MyBodyEditorLoader bodyEditorLoader;

    /**
     * Break frames per balloon colour, indexed by the colour index stored as a gift image's user
     * object; each entry holds three frames.
     */
    Array<Array<TextureRegion>> trsBallonBreak;
    Array<TextureRegion> trsBallon;
    TextureAtlas ta;
    /**
     * Scrolling layer with all world objects. Its x goes negative to follow the car, so screen x
     * equals groupPlay x plus world x. Touch is disabled on it, so pointer hits fall through to
     * the background image.
     */
    Group groupPlay;
    Label lgift;

    MyImage mitarget;
    MyImage mihand;
    /**
     * World position of the last crayon laid from touch; it starts at -1,-1, so the first touch
     * more than 10 units from there lays a segment.
     */
    Vector2 oldpostion = new Vector2(-1,-1);


    /**
     * Crayon bodies, oldest first, capped at 100 in f_create_crayon; an entry is null when its
     * body could not be made.
     */
    Array<Body> crayons;

    MyImageButton mibsound;

    public ScreenPlay(MyGame _mGame) {
        super(_mGame);
        mScreenType = ScreenType.Play;

    }

    @Override
    public void F_InitScreen() {
        totalpipe = mGame.mGameOption.level*2+2;
        totalgift = 0;
        giftids = new Array<String>();

        ta = mGame.mAssetManager.getIcons();

        Array<String> mas = new Array<String>();
        mas.add("images/playbg.jpg");
        // The list has one entry, so the random index is always 0 and the background is always
        // playbg.
        mibg = new MyImage(mGame.mAssetManager.getTextureOrLoad(mas.get(MathUtils.random(mas.size-1))));
        mibg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
        mGroup.addActor(mibg);

        trsBallon = new Array<TextureRegion>();
        trsBallonBreak = new Array<Array<TextureRegion>>();
        // Five balloon colours: balloonN is the intact image and balloonN1 to balloonN3 are its
        // break frames, both reached through the same index 0 to 4.
        for(int i = 1; i<=5; i++) {
            String ballon = "ballon" + String.valueOf(i);
            trsBallon.add(ta.findRegion(ballon));

            Array<TextureRegion> trs = new Array<TextureRegion>();
            trs.add(ta.findRegion(ballon+"1"));
            trs.add(ta.findRegion(ballon + "2"));
            trs.add(ta.findRegion(ballon + "3"));
            trsBallonBreak.add(trs);
        }

        groupPlay = new Group();
        groupPlay.setTransform(true);
        groupPlay.setTouchable(Touchable.disabled);
        mGroup.addActor(groupPlay);

        MyImage themgift = new MyImage(ta.findRegion("gift"));
        themgift.setPositionCenter(170, mGame.mCameraHeight - 60);
        themgift.setTouchable(Touchable.disabled);
        mGroup.addActor(themgift);

        Label.LabelStyle labelstyle = new Label.LabelStyle(mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_number36), Color.BLACK);

        lgift = new Label(String.valueOf(totalgift)+"/"+String.valueOf(totalpipe), labelstyle);
        lgift.setAlignment(Align.left);
        lgift.setWidth(200);
        // The counter sits 10 units right of the gift icon, centred on it vertically.
        lgift.setPosition(themgift.getX()+themgift.getWidth()+10, themgift.getCenterY()-lgift.getHeight()/2);
        lgift.setTouchable(Touchable.disabled);
        mGroup.addActor(lgift);

        Label lev = new Label("Level "+String.valueOf(mGame.mGameOption.level), labelstyle);
        lev.setPosition( mGame.mCameraWidth-lev.getWidth()-20, lgift.getY());
        lev.setTouchable(Touchable.disabled);
        mGroup.addActor(lev);


        mibsound = new MyImageButton(ta.findRegion("bsound"), ta.findRegion("bsound"),
                ta.findRegion("bsoundoff"));
        mibsound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button shows checked when sound is off, so the option is the inverse of the
                // checked state, and music is resumed or paused to match.
                mGame.mGameOption.setSound(!mibsound.isChecked());
                if(mGame.mGameOption.getSound()==true)
                {
                    mGame.mAudioManager.playBackgroundMusic();
                }
                else {
                    mGame.mAudioManager.pauseBackgroundMusic();
                }
            }
        });
        mibsound.setPositionCenter(80, themgift.getCenterY());
        // The initial checked state uses the same inversion of the saved option.
        mibsound.setChecked(!mGame.mGameOption.getSound());
        mGroup.addActor(mibsound);

        // The background, not groupPlay, receives all touches; positions are recorded here and
        // used by f_box2dupdate each frame.
        mibg.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchdelay = 0.0f;
                cx = x;
                cy = y;
                isTouch = true;
                if(car!=null)
                {
                    // car stays null until initlevel runs, so a touch before that only records the
                    // position.
                    car.start(10, 100);
                }

                // The value returned decides whether this listener goes on to receive the drag and
                // up events for this pointer.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                cx = x;
                cy = y;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Clearing the flag stops crayon laying; the last point stays in cx, cy.
                isTouch = false;
                cx = x;
                cy = y;
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                cx = x;
                cy = y;
            }


        });

        groupLenght = new GroupLenght(this);
        mGroup.addActor(groupLenght);


    }

    @Override
    public void F_FinishShowAnimation() {

        // Gravity of -10 in Box2D units; true lets resting bodies sleep.
        world = new World(new Vector2(0, -10), true);
        bodyEditorLoader = new MyBodyEditorLoader(Gdx.files.internal("physiceditors/babycardriver.physicsbodyeditor"));

        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
            }

            @Override
            public void endContact(Contact contact) {

            }

            // preSolve runs inside world.step for each touching pair, before the solver. Disabling
            // a contact here covers only this step, so a picked-up gift must also be deactivated.
            // The world is locked during the step, which is why bodies are deactivated through
            // postRunnable rather than here.
            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                if(contact == null)
                {
                    return;
                }
                try {
                    Fixture a = contact.getFixtureA();
                    Fixture b = contact.getFixtureB();
                    if (a == null || b == null) {
                        return;
                    }

                    Body ba = a.getBody();
                    Body bb = b.getBody();
                    if (ba == null || bb == null) {
                        return;
                    }


                    Object oa = ba.getUserData();
                    Object ob = bb.getUserData();
                    if (oa == null || ob == null) {
                        return;
                    }

                    // Bodies here carry an Actor as user data; a failed cast lands in the catch
                    // below.
                    Actor actorA = (Actor) oa;
                    Actor actorB = (Actor) ob;

                    if (actorA.getName() == null || actorB.getName() == null) {
                        return;
                    }

                    // A gift touching the car, a tire or the player: the car passes through the
                    // balloon instead of bouncing off it.
                    if ((actorA.getName().contains("gift") && (actorB.getName().equals("player") || actorB.getName().equals("car")  ||actorB.getName().equals("tire")))
                            ||
                            (actorB.getName().contains("gift") && (actorA.getName().equals("player") || actorA.getName().equals("car")  || actorA.getName().equals("tire")))
                            ) {

                        contact.setEnabled(false);

                        if(actorA.getName().contains("gift"))
                        {
                            // The balloon can stay in contact over several steps until its
                            // deactivation runs, so the name check counts each gift once. Example:
                            // at level 1 the first pickup shows 1/4.
                            if (!giftids.contains(actorA.getName(), false)) {
                                totalgift++;
                                giftids.add(actorA.getName());
                                if(lgift!=null)
                                    lgift.setText(String.valueOf(totalgift)+"/"+String.valueOf(totalpipe));

                                // Deferred until after the step; the next f_box2dupdate pass finds
                                // the inactive body, removes the image, plays the break animation
                                // and destroys the body.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        ba.setActive(false);
                                    }
                                });

                            }
                        }
                        else
                        {

                            if (!giftids.contains(actorB.getName(), false)) {
                                totalgift++;
                                giftids.add(actorB.getName());
                                if(lgift!=null)
                                    lgift.setText(String.valueOf(totalgift)+"/"+String.valueOf(totalpipe));
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        bb.setActive(false);
                                    }
                                });
                            }
                        }


                    }

                    // Crashes: player or car against a crayon, or the car against a pipe. Tire
                    // contacts are not listed, so wheels roll on crayons and pipes without a
                    // crash; car.die can be called on each step the contact lasts.
                    if (((actorA.getName().equals("player") || actorA.getName().equals("car")) && actorB.getName().equals("crayon")) ||
                            (actorA.getName().equals("crayon") && (actorB.getName().equals("player") || actorB.getName().equals("car")))  ||
                            (actorA.getName().equals("car") && actorB.getName().equals("pipe"))  ||
                            (actorA.getName().equals("pipe") && actorB.getName().equals("car"))
                            ) {
                        if (car != null) {
                            car.die(true);
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
        // The course needs the world and loader made just above, so initlevel must come after
        // them.
        initlevel();

    }

    /**
     * Lays out the course for the current level: crayon colour, totalpipe gift pipes spaced along
     * x, target and umpire beyond them, the car, an opening pair of pipes and a fixed crayon ramp.
     * Needs world, bodyEditorLoader and the atlas from F_InitScreen.
     */
    public void initlevel() {
        MyImage start1 = new MyImage(mGame.mAssetManager.getIcons().findRegion("start1"));
        MyImage start2 = new MyImage(mGame.mAssetManager.getIcons().findRegion("start2"));
        start2.setPosition(91,108);
        start1.setPosition(60, -14);
        // start2 goes in first, behind everything; start1 is added last so it draws over the car
        // and ramp.
        groupPlay.addActor(start2);

        Array<Color> carray = new Array<Color>();
        carray.add(Color.CYAN);
        carray.add(Color.VIOLET);
        carray.add(Color.GREEN);


        crayoncolor = carray.get(MathUtils.random(carray.size-1));

        // min and max bound how far each pipe reaches into the view, widening with level. Example:
        // levels 1 and 2 give 168 to 281; level 7 and above give 112 to 506.
        int min =  112;
        int max = 168*2+1;
        if(mGame.mGameOption.level<=2)
        {
            min =  168;
            max = 168  +  113;
        }
        else if(mGame.mGameOption.level<=4)
        {

            min =  112;
            max = 225  +  112;
        }
        else if(mGame.mGameOption.level<=6)
        {
            min =  112;
            max = 300  +  150;
        }
        else
        {
            min =  112;
            max = 337  +  169;
        }


        // Each pass picks a side and a gap. The first pipe gets pitch 800; a repeated side gets a
        // closer 600 to 800, a switch 700 to 1100. A third pipe on the same side is forced across,
        // so no more than two in a row share a side.
        for(int i = 0; i<totalpipe; i++)
        {

            int rad = MathUtils.random(min, max);

            int type;
            int pitch;
            if(counttype<2)
            {
                type = MathUtils.random(0, 1);

                if(counttype==0)
                {
                    counttype++;
                    pitch = 800;

                }
                else
                {
                    if(type==lasttype)
                    {
                        pitch = MathUtils.random(600, 800);
                        counttype++;
                    }
                    else
                    {
                        pitch = MathUtils.random(700, 1100);
                        counttype = 1;
                    }
                }

            }
            else
            {
                counttype =1;
                if(lasttype==0)
                {
                    type = 1;

                }
                else
                {
                    type = 0;
                }
                pitch = MathUtils.random(700, 1100);
            }
            // Example: on the first pass lastx is 687.5, and a pitch of 800 puts the pipe at x
            // 1487.5.
            float pipex = lastx + pitch;
            float pipey ;
            if(type==0)
            {
                // Bottom pipe: its origin rises from -299 by rad, so rad 200 gives y -99. isstatic
                // true places its balloon above it.
                pipey = -299+ rad;
                f_createpipe(pipex, pipey, true, true);
            }
            else
            {
                // Top pipe: its origin hangs down from 1019 by rad, so rad 200 gives y 819, and
                // its balloon goes below.
                pipey = 600+419;
                pipey -= rad ;
                f_createpipe(pipex, pipey, false, true);
            }
            lasty = pipey;
            lastx = pipex;
            lasttype = type;

        }

        mitarget = new MyImage(mGame.mAssetManager.getIcons().findRegion("target"));
        mitarget.setHeight(mGame.mCameraHeight);
        // The target stands 400 past the last pipe and spans the camera height. Passing its centre
        // wins, and scrolling stops once it sits in the middle of the view.
        mitarget.setPositionCenter(lastx + 400 , mGame.mCameraHeight/2);
        groupPlay.addActor(mitarget);

        Array<TextureRegion> trs = new Array<TextureRegion>();

        int ca = 10;
        for(int i = 0; i<ca; i++)
        {
          trs.add(ta.findRegion("umpire"+String.valueOf(i)));
        }
        // Frames umpire0 to umpire9 play in reverse order in a loop, 0.1 s each.
        Animation ani = new Animation(0.1f, trs, Animation.PlayMode.LOOP_REVERSED);
        AnimationActor aa = new AnimationActor(ani, mitarget.getX()+mitarget.getWidth()+5, mGame.mCameraHeight - 252*mGame.mScaleY,
                171, 241);
        aa.F_StartAnimation();
        groupPlay.addActor(aa);


        // The Pixmap is freed as soon as its pixel has been copied into the texture.
        Pixmap p = new Pixmap(1,1, Pixmap.Format.RGBA8888);
        p.setColor(0, 0, 0, 1);
        p.drawPixel(0, 0);
        tendbg = new Texture(p);
        p.dispose();

        car = new Car(this);

        // Opening bottom and top pipes near the start, both without gifts, so they add nothing to
        // the count.
        f_createpipe(232.5f, -30, true, false);
        f_createpipe(450, mGame.mCameraHeight+100, false, false);

        // Fixed ramp of 37 segments about 10 to 13 units apart, dropping from y 341 to a nearly
        // level run near 263 to 272. They count towards the 100-segment cap, so drawing evicts
        // them first.
        f_create_crayon(0f, 341);
        f_create_crayon(10f, 331);
        f_create_crayon(18f, 323);
        f_create_crayon(25f, 316);
        f_create_crayon(31f, 308);
        f_create_crayon(39f, 300);

        f_create_crayon(52f, 293);
        f_create_crayon(61f, 288);
        f_create_crayon(71f, 282);
        f_create_crayon(84f, 276);
        f_create_crayon(95f, 272);
        f_create_crayon(105f, 271);
        f_create_crayon(117f, 268);
        f_create_crayon(127f, 267);
        f_create_crayon(138f, 265);
        f_create_crayon(151f, 264);
        f_create_crayon(163f, 264);
        f_create_crayon(174f, 263);
        f_create_crayon(187f, 263);
        f_create_crayon(198f, 263);
        f_create_crayon(211f, 263);
        f_create_crayon(222f, 263);
        f_create_crayon(233f, 263);

        f_create_crayon(246f, 264);
        f_create_crayon(257f, 264);
        f_create_crayon(268f, 264);
        f_create_crayon(280f, 266);
        f_create_crayon(292f, 267);
        f_create_crayon(303f, 268);
        f_create_crayon(315f, 268);
        f_create_crayon(326f, 269);
        f_create_crayon(337f, 271);
        f_create_crayon(348f, 271);
        f_create_crayon(359f, 272);
        f_create_crayon(370f, 272);
        f_create_crayon(381f, 272);
        f_create_crayon(392f, 272);
        f_create_crayon(405f, 272);

        mihand = new MyImage(mGame.mAssetManager.getIcons().findRegion("hand"));
        mihand.setPosition(375, 69);
        groupPlay.addActor(mihand);

        groupPlay.addActor(start1);
        // Course length for the progress bar equals the target's x.
        groupLenght.setMaxLenght(lastx + 400);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        f_box2dupdate(delta);
    }


    /**
     * Per-frame driver. It steps physics, then works only while the world exists and is unlocked.
     * In that state it syncs or retires every body, lays crayons from touch, scrolls the view,
     * checks for a win and drains the joint queue.
     */
    public void f_box2dupdate(float delta)
    {
        try {
            if(world!=null) {
                doPhysicsStep(delta);
            }

        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        if(world!=null&&!world.isLocked()) {

            // Bodies are copied into a fresh array, so destroying some inside the loop does not
            // disturb the iteration.
            Array<Body> arr = new Array<Body>();
            world.getBodies(arr);

            for (Body b : arr) {
                try {


                    if (world == null || world.isLocked()) {
                        break;
                    }
                    if (b == null || b.getUserData() == null) {
                        continue;
                    }

                    Actor a = (Actor) b.getUserData();
                    if (a == null) {
                        continue;
                    }

                    // Box2D units to stage units; the actor is then placed so its origin, the
                    // body's reference point, lands on the body position.
                    float xx = b.getPosition().x * MyConstant.BOX_TO_WORLD;
                    float yy = b.getPosition().y * MyConstant.BOX_TO_WORLD;
                    if(b.isActive()) {
                        a.setPosition((xx - a.getOriginX()), (yy - a.getOriginY()));

                        // Box2D angles are radians; scene2d rotation is degrees.
                        a.setRotation(b.getAngle() * MathUtils.radDeg);
                        if(car!=null) {
                            if(a.getName()!=null&&a.getName().equals("car")&&groupLenght!=null){
                                groupLenght.updateCarX(xx);
                            }
                            // Dropping below the bottom edge ends the run: die, then deactivate so
                            // a later pass removes the part.
                            if(a.getName()!=null&&(a.getName().equals("car")||a.getName().equals("tire")||a.getName().equals("player"))&&yy < 0.0f) {
                                car.die(true);
                                removeBody(b);
                            }

                        }
                    }
                    else
                    {
                        // Inactive bodies are those retired by removeBody or by gift pickup; here
                        // their actor is removed and the body destroyed.
                        if(world == null || world.isLocked())
                        {
                            break;
                        }


                        a.remove();
                        // a popped gift balloon is replaced by its break animation
                        if(a.getName()!=null&&a.getName().contains("gift")&&a.getUserObject()!=null)
                        {
                            // The user object is the colour index set in f_createpipe, which picks
                            // the matching break frames.
                            int id = (int) a.getUserObject();
                            Ballon bl = new Ballon( trsBallonBreak.get(id));
                            bl.setOrigin(a.getOriginX(), a.getOriginY());
                            bl.setPosition((xx - a.getOriginX()), (yy - a.getOriginY()));
                            bl.startAnimation();
                            groupPlay.addActor(bl);
                            mGame.mAudioManager.playGiftSound();
                        }

                        // User data is cleared first, so no reference to the removed actor stays
                        // on the body.
                        b.setUserData(null);
                        world.destroyBody(b);
                    }

                }catch(Exception ex){ex.printStackTrace();}
            }


            if(car!=null) {
                if(car.bcar!=null) {
                    if (car.bcar.isActive()) {
                        if (isTouch && world != null) {
                            // The touch is converted to groupPlay coordinates by undoing the
                            // scroll, and a segment is laid only more than 10 units from the last
                            // one. Example: scroll -500 and a touch at 300,200 lay a crayon at
                            // 800,200.
                            if(oldpostion.dst(groupPlay.getX()*-1f+cx, cy)>10)
                            {
                                oldpostion.y = cy;
                                oldpostion.x = groupPlay.getX()*-1f+cx;
                                f_create_crayon(groupPlay.getX()*-1f+cx, cy);
                            }
                        }

                        Vector2 carpos = car.getPosition();
                        if(carpos!=null) {

                            // Keeps the car 190 units from the left edge until the view would
                            // scroll past the point where the target is centred.
                            if (carpos.x * MyConstant.BOX_TO_WORLD-190 < mitarget.getCenterX() - mGame.mCameraWidth / 2) {
                                groupPlay.setPosition((carpos.x * -1 * MyConstant.BOX_TO_WORLD + 190), 0);
                            }

                            // Passing the target's centre wins the level. The world is disposed
                            // and nulled, so later frames skip all physics. showdialog ignores
                            // repeat calls; GroupWinOver stores the best level when the win stands.
                            if(mitarget!=null&&mitarget.getCenterX()<carpos.x * MyConstant.BOX_TO_WORLD)
                            {
                                try
                                {
                                    if(world!=null){
                                        world.dispose();
                                        world = null;
                                    }
                                }
                                catch(Exception ex){
                                    ex.printStackTrace();
                                }

                                showdialog(true);
                            }

                        }
                    }
                }
            }




            // The joint queue is drained after the body loop, outside the physics step.
            removeJoints();

        }

    }


    /**
     * Fixed-timestep stepping. Frame time is capped at 0.25 s, added to accumulator and used up in
     * 1/60 s steps, with the remainder carried over. Example: delta 0.04 runs 2 steps and keeps
     * about 0.0067; a long stall is cut to about 15 steps.
     */
    public void doPhysicsStep(float deltaTime) {
        if(world!=null) {
            float frameTime = Math.min(deltaTime, 0.25f);
            accumulator += frameTime;
            while (accumulator >= step) {
                if (world == null) {
                    break;
                }
                world.step(step, velocity_iterations, position_iterations);
                accumulator -= step;
            }
        }
    }



    @Override
    public void F_DisposeScreen() {
        try
        {
            if(world!=null) {
                world.dispose();
                world = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if(tendbg!=null) {
                tendbg.dispose();
                tendbg = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Makes a body at stage position x, y converted to Box2D units and attaches the named
     * body-editor shape, scaled by wscale in Box2D units, with the given material and filter.
     * Callers pass the image width as wscale and the image as userdata; the sync loop moves that
     * image and the contact listener reads its name. Returns null when world or loader is missing
     * or creation throws.
     */
    public Body f_loadbody(
            String filename,
            float wscale,
            float x,
            float y,
            float density,
            float friction,
            float restitution, BodyDef.BodyType type,
            short categoryBits, short maskBits,
            Object userdata
    )
    {
        Body r = null;
        try {
            if (world != null && bodyEditorLoader != null) {


                BodyDef bodyDef = new BodyDef();
                bodyDef.position.set(x * MyConstant.WORLD_TO_BOX, y * MyConstant.WORLD_TO_BOX);
                bodyDef.type = type ;
                FixtureDef fd = new FixtureDef();

                fd.density = density;
                fd.friction = friction;
                fd.restitution = restitution;

                // Two fixtures collide only when each one's mask includes the other's category.
                fd.filter.categoryBits = categoryBits;
                fd.filter.maskBits = maskBits;


                r = world.createBody(bodyDef);
                bodyEditorLoader.attachFixture(r, filename, fd, wscale * MyConstant.WORLD_TO_BOX);

                if (userdata != null) {
                    r.setUserData(userdata);
                }
            }
        }
        catch(Exception ex){ex.printStackTrace();}
        return r;
    }

    /**
     * Adds a named image to groupPlay, sets its origin to the shape's reference point for the
     * image width, and makes a body carrying it as user data at x, y.
     */
    public Body f_createobject(
            String name,
            String region,
            String filename,
            float x,
            float y,
            float density,
            float friction,
            float restitution, BodyDef.BodyType type,
            short categoryBits, short maskBits
    ) {
        MyImage mi = new MyImage(mGame.mAssetManager.getIcons().findRegion(region));
        mi.setName(name);
        groupPlay.addActor(mi);
        Vector2 vors = bodyEditorLoader.getOrigin(filename, mi.getWidth());
        mi.setOrigin(vors.x, vors.y);

        return f_loadbody(filename, mi.getWidth(), x, y, density, friction, restitution, type, categoryBits, maskBits, mi);
    }

    /**
     * setAsBox takes half extents, so width and height are half the box size, centred on x, y. The
     * body gets no user data or filter, so the sync loop skips it and default collision bits
     * apply.
     */
    public Body f_createstaticbody(float width, float height, float x, float y)
    {
        Body r = null;
        if (world != null) {

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;
            bodyDef.position.set(x * MyConstant.WORLD_TO_BOX, y * MyConstant.WORLD_TO_BOX);
            r = world.createBody(bodyDef);

            PolygonShape shape = new PolygonShape();
            shape.setAsBox(width * MyConstant.WORLD_TO_BOX, height * MyConstant.WORLD_TO_BOX);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = shape;
            fixtureDef.density = 1;
            fixtureDef.friction = 1;
            fixtureDef.restitution = 0;
            r.createFixture(fixtureDef);

            shape.dispose();
        }
        return r;
    }




    /**
     * Makes one static pipe with its shape origin at x, y and, if isgift, a kinematic balloon at
     * its free end. isstatic does not change the pipe's body type: true puts the balloon above the
     * pipe, false below.
     */
    public void f_createpipe(float x, float y, Boolean isstatic, Boolean isgift)
    {
        MyImage mi = new MyImage(mGame.mAssetManager.getIcons().findRegion("pipe"+String.valueOf(MathUtils.random(1, 5))));
        // The origin depends only on the image width, so all five pipe textures share the pipe
        // shape.
        Vector2 vors = bodyEditorLoader.getOrigin("pipe", mi.getWidth());
        mi.setOrigin(vors.x, vors.y);
        mi.setName("pipe");
        mi.setPosition(x - vors.x, y - vors.y);
        // The pipe origin's height, used to set the balloon past the pipe end.
        float vor = vors.y;
        // Category normal with mask car: the pipe can only collide with fixtures whose category
        // shares bits with MyCategory.car.
        f_loadbody("pipe", mi.getWidth(), x, y, 1, 1, 0.2f, BodyDef.BodyType.StaticBody, MyCategory.normal, MyCategory.car, mi);
        groupPlay.addActor(mi);


        MyImage mig = null;
        if(isgift) {
            // The colour index is kept as the user object, so the break animation later matches
            // this balloon.
            int ballonindex = MathUtils.random(trsBallon.size-1);
            mig = new MyImage(trsBallon.get(ballonindex));
            vors = bodyEditorLoader.getOrigin("ballon", mig.getWidth());
            mig.setOrigin(vors.x, vors.y);
            mig.setUserObject(ballonindex);
            groupPlay.addActor(mig);
        }
        if(isstatic == true)
        {

            if(mig!=null) {

                // Distinct gift names let the contact listener count each balloon once.
                giftid++;
                mig.setName("gift"+String.valueOf(giftid));
                // The balloon sits 50 units beyond vor above the pipe origin; being kinematic, it
                // is not moved by gravity.
                f_loadbody("ballon",
                        mig.getWidth(),
                        x,
                        y + vor + 50,
                        0.001f,
                        1,
                        0.2f,
                        BodyDef.BodyType.KinematicBody,
                        MyCategory.normal,
                        MyCategory.car,
                        mig);
            }
        }
        else
        {
            if(mig!=null) {

                giftid++;
                mig.setName("gift"+String.valueOf(giftid));
                f_loadbody("ballon",
                        mig.getWidth(),
                        x,
                        y - vor - 50,
                        0.001f,
                        1,
                        0.2f,
                        BodyDef.BodyType.KinematicBody,
                        MyCategory.normal,
                        MyCategory.car,
                        mig);
            }
        }

    }


    /**
     * Lays one static, tinted crayon segment at stage x, y for the car to ride on. Example: the
     * 101st segment evicts the first through removeBody, and the next sync pass destroys it.
     */
    public void f_create_crayon(float x, float y)
    {
        if(crayons==null){
            crayons =  new Array<Body>();
        }
        MyImage mig = new MyImage(mGame.mAssetManager.getIcons().findRegion("crayon"));
        mig.setColor(crayoncolor);
        mig.setName("crayon");
        Vector2 vors = bodyEditorLoader.getOrigin("crayon", mig.getWidth());
        mig.setOrigin(vors.x, vors.y);
        Body bd = f_loadbody("crayon",
                mig.getWidth(),
                x,
                y,
                1,
                1,
                0.1f,
                BodyDef.BodyType.StaticBody,
                MyCategory.normal,
                MyCategory.car,
                mig);
        crayons.add(bd);
        groupPlay.addActor(mig);

        // keep at most 100 crayon segments, dropping the oldest
        if(crayons!=null) {
            if (crayons.size > 100) {
                Body b = crayons.removeIndex(0);
                removeBody(b);
            }
        }

    }


    /**
     * Drains remove_bodys by recursion, one body per call: deactivate it, detach its actor, and
     * destroy it if the world is unlocked. A body skipped while locked stays inactive with its
     * user data, so a later sync pass destroys it. Recursion depth equals the queue length.
     */
    public void removeBodys()
    {

        try {
            if (remove_bodys != null)
            {
                if (remove_bodys.size > 0) {
                    Body b = remove_bodys.removeIndex(0);
                    if(b!=null)
                    {

                        try
                        {
                            try {
                                b.setActive(false);
                            }catch(Exception ex) {ex.printStackTrace();}
                            try {
                                Object oa = b.getUserData();
                                if (oa != null) {
                                    Actor a = (Actor) oa;
                                    a.remove();
                                }
                            }catch(Exception ex) {ex.printStackTrace();}

                            try {
                                if (world == null || world.isLocked()) {

                                } else {
                                    if (b != null) {
                                        world.destroyBody(b);

                                       }
                                    }
                            } catch (Exception ex) {ex.printStackTrace();}
                        }
                        catch(Exception ex){ex.printStackTrace();}
                    }
                    removeBodys();
                }
            }
        }catch(Exception ex){    ex.printStackTrace();}
    }


    /**
     * Retires a body by deactivating it only; the next f_box2dupdate pass over inactive bodies
     * removes its actor and destroys it.
     */
    public void removeBody(Body b) {

      if(b!=null)
      {
          try
          {
              b.setActive(false);
          }
          catch(Exception ex){ex.printStackTrace();}
      }
    }

    /**
     * Drains remove_joints by recursion, one joint per call, destroying each while the world
     * exists and is unlocked.
     */
    public void removeJoints()
    {
        try {
            if (remove_joints != null){
                if( remove_joints.size>0) {
                    Joint b = remove_joints.removeIndex(0);
                    if(b!=null)
                    {
                        try {
                            if (world == null || world.isLocked()) {

                            }
                            else {
                                world.destroyJoint(b);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    removeJoints();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Queues a joint for removeJoints at the end of the next f_box2dupdate; null is ignored and
     * the queue is made on first use.
     */
    public void removeJoint(Joint j){
        try{
            if(j!=null)
            {
                if(remove_joints==null)
                    remove_joints = new Array<Joint>();
                remove_joints.add(j);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * End-of-level dialog; once set, no further dialog is created.
     */
    GroupWinOver gwo = null;
    /**
     * iswin is handed to GroupWinOver, and only the first call's value takes effect.
     */
    public void showdialog(Boolean iswin)
    {
        if(gwo==null) {
            gwo = new GroupWinOver(this, iswin);
            mGroup.addActor(gwo);
        }
    }


}
