/*
 * Assembles a bicycle and its rider from bodies that ScreenPlay creates, then pins them together
 * with Box2D revolute joints. The axis turns on the frame, each shoe is pinned to the axis at
 * mirrored offsets, and each two-part leg hangs from the frame and ends in a shoe, so turning the
 * axis cycles the legs. The constructor must create every body before any joint refers to it.
 * start() later switches on the motors of both wheel joints and the axis joint, and die() ends the
 * ride once, detaching the bike and, on a loss, removing its frame and wheels.
 */
package com.zenvirix.babydriver;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class Car {
    Body bshoe2;
    Body bleg21;
    Body bleg22;
    Body bcar;
    Body btire1,btire2;
    Body baxis;
    Body bshoe1;
    Body bleg11;
    Body bleg12;
    Body bplayer;
    ScreenPlay screenPlay;

    /**
     * Copied from the game options in the constructor; the texture choices below read the option
     * directly, not this field.
     */
    Boolean isboy=true;
    /**
     * Set once start() engages the motors, so any later start() call returns at once.
     */
    public Boolean isStart=false;
    /**
     * Guards die() so joints and bodies are removed at most once.
     */
    Boolean isDie=false;
    RevoluteJoint rj_axis,rj_shoe1,rj_shoe2,rj_leg11,rj_leg12,rj_leg12_shoe1,rj_leg21,rj_leg22,rj_leg22_shoe2,rj_tire1,rj_tire2,rj_player;
    public Car(final ScreenPlay _screenPlay){
        screenPlay=_screenPlay;
        isboy=_screenPlay.mGame.mGameOption.isboy;

        // isboy only changes which images the shoes and the frame get; the other arguments are the
        // same for both choices.
        bshoe2 = screenPlay.f_createobject("shoe", screenPlay.mGame.mGameOption.isboy?"shoe":"shoe_yellow", "shoe", 303, 416, 0.05f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        bleg21 = screenPlay.f_createobject("leg", "leg1", "leg1", 279, 424, 0.05f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        bleg22= screenPlay.f_createobject("leg", "leg2", "leg2", 284, 384, 0.05f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        bcar = screenPlay.f_createobject("car", screenPlay.mGame.mGameOption.isboy?"bicyclebody":"bicyclebody_girl", "bicycle", 300, 400, 0.1f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        btire1 = screenPlay.f_createobject("tire", "wheel", "wheel", 240, 380, 0.05f, 1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        btire2 = screenPlay.f_createobject("tire", "wheel", "wheel", 357, 380, 0.05f, 1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        baxis = screenPlay.f_createobject("axis", "axis1", "axis", 300, 400, 0.05f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        bshoe1 = screenPlay.f_createobject("shoe", screenPlay.mGame.mGameOption.isboy?"shoe":"shoe_yellow", "shoe", 297, 384, 0.05f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        // Fixed rotation keeps both shoes at their starting angle while their pinned points circle
        // the axis.
        bshoe1.setFixedRotation(true);
        bshoe2.setFixedRotation(true);

        bleg11 = screenPlay.f_createobject("leg", "leg1", "leg1", 279, 424, 0.05f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);
        bleg12= screenPlay.f_createobject("leg", "leg2", "leg2", 284, 384, 0.05f, 0.1f, 0.1f, BodyDef.BodyType.DynamicBody, MyCategory.car, MyCategory.normal);

        RevoluteJointDef def=new RevoluteJointDef();
        def.bodyA=baxis;
        def.bodyB=bcar;
        // Local anchors are in each body's own coordinates, so the axis centre is pinned just
        // above the frame's origin and the axis can spin there; this joint's motor drives the
        // pedals once start() runs.
        def.localAnchorB.add(new Vector2(0,0.02f));
        def.localAnchorA.add(new Vector2(0,0));
        rj_axis=(RevoluteJoint)screenPlay.world.createJoint(def);

        def=new RevoluteJointDef();
        def.bodyA=bshoe1;
        def.bodyB=baxis;
        def.localAnchorA.add(new Vector2(0.13f,0.049999997f));
        // The two shoe anchors on the axis, (-0.03,-0.16) here and (0.03,0.16) for shoe 2, are
        // reflections of each other through the axis centre, so the shoes sit half a turn apart.
        def.localAnchorB.add(new Vector2(-0.03f,-0.16f));
        rj_shoe1 = (RevoluteJoint) screenPlay.world.createJoint(def);

        def=new RevoluteJointDef();
        def.bodyA=bshoe2;
        def.bodyB=baxis;
        def.localAnchorA.add(new Vector2(0.13f,0.049999997f));
        def.localAnchorB.add(new Vector2(0.03f,0.16f));
        rj_shoe2 = (RevoluteJoint) screenPlay.world.createJoint(def);

        RevoluteJointDef defLeg11=new RevoluteJointDef();
        defLeg11.bodyA=bleg11;
        defLeg11.bodyB=bcar;
        // Both legs hang from the same anchor on the frame; leg 11 hangs from it, leg 12 hangs
        // from leg 11, and leg 12 is pinned to shoe 1, closing a loop through the axis back to the
        // frame.
        defLeg11.localAnchorB.add(new Vector2(-0.049999997f,0.59f));
        defLeg11.localAnchorA.add(new Vector2(0.07f,0.48f));
        rj_leg11=(RevoluteJoint)screenPlay.world.createJoint(defLeg11);

        //leg12
        RevoluteJointDef defLeg12=new RevoluteJointDef();
        defLeg12.bodyA = bleg12;
        defLeg12.bodyB=bleg11;
        defLeg12.localAnchorB.add(new Vector2(0.29999998f,0.08f));
        defLeg12.localAnchorA.add(new Vector2(0.16f,0.48f));
        rj_leg12= (RevoluteJoint)screenPlay.world.createJoint(defLeg12);


        //leg12_shoe1
        RevoluteJointDef defLeg12Shoe1=new RevoluteJointDef();
        defLeg12Shoe1.bodyA=bleg12;
        defLeg12Shoe1.bodyB=bshoe1;
        defLeg12Shoe1.localAnchorB.add(new Vector2(0.13f,0.22999999f));
        defLeg12Shoe1.localAnchorA.add(new Vector2(0.11f,0.049999997f));
        rj_leg12_shoe1= (RevoluteJoint)screenPlay.world.createJoint(defLeg12Shoe1);

        //leg21
        RevoluteJointDef defLeg21=new RevoluteJointDef();
        // The second leg chain repeats the first with identical anchors but ends at shoe 2, on the
        // other side of the axis.
        defLeg21.bodyA=bleg21;
        defLeg21.bodyB=bcar;
        defLeg21.localAnchorB.add(new Vector2(-0.049999997f,0.59f));
        defLeg21.localAnchorA.add(new Vector2(0.07f,0.48f));
        rj_leg21 = (RevoluteJoint)screenPlay.world.createJoint(defLeg21);

        //leg22
        RevoluteJointDef defLeg22=new RevoluteJointDef();
        defLeg22.bodyA = bleg22;
        defLeg22.bodyB=bleg21;
        defLeg22.localAnchorB.add(new Vector2(0.29999998f,0.08f));
        defLeg22.localAnchorA.add(new Vector2(0.16f,0.48f));
        rj_leg22=(RevoluteJoint) screenPlay.world.createJoint(defLeg22);


        //leg22_shoe2
        RevoluteJointDef defLeg22Shoe2=new RevoluteJointDef();
        defLeg22Shoe2.bodyA=bleg22;
        defLeg22Shoe2.bodyB=bshoe2;
        defLeg22Shoe2.localAnchorB.add(new Vector2(0.13f,0.22999999f));
        defLeg22Shoe2.localAnchorA.add(new Vector2(0.11f,0.049999997f));
        rj_leg22_shoe2= (RevoluteJoint)screenPlay.world.createJoint(defLeg22Shoe2);

        //tire1
        RevoluteJointDef defTire1=new RevoluteJointDef();
        defTire1.bodyA=btire1;
        defTire1.bodyB=bcar;
        // The wheels are pinned at their centres to points -0.48 and 0.77 along the frame's local
        // x axis, leaving them free to spin there.
        defTire1.localAnchorB.add(new Vector2(-0.48f,0));
        defTire1.localAnchorA.add(new Vector2(0,0));
        rj_tire1 = (RevoluteJoint) screenPlay.world.createJoint(defTire1);

        //tire2
        def=new RevoluteJointDef();
        def.bodyA=btire2;
        def.bodyB=bcar;
        def.localAnchorB.add(new Vector2(0.77f,0));
        def.localAnchorA.add(new Vector2(0,0));
        rj_tire2 = (RevoluteJoint) screenPlay.world.createJoint(def);

    }
    /**
     * Engages the drive motors with one speed and one torque limit shared by both wheels and the
     * axis, so the pedals turn along with the wheels. It does nothing if already started or if
     * either wheel joint is missing, and it removes the mihand actor when one exists.
     */
    public void start(float speed,float torque){
        if(isStart)return;
        if(rj_tire1!=null&&rj_tire2!=null){
            if(screenPlay!=null&&screenPlay.mihand!=null){
                screenPlay.mihand.remove();
            }
            isStart=true;
            rj_tire1.setMaxMotorTorque(torque);
            rj_tire1.setMotorSpeed(speed);
            rj_tire1.enableMotor(true);


            rj_tire2.setMaxMotorTorque(torque);
            rj_tire2.setMotorSpeed(speed);
            rj_tire2.enableMotor(true);

            rj_axis.setMotorSpeed(speed);
            rj_axis.setMaxMotorTorque(torque);
            rj_axis.enableMotor(true);

        }
    }
    /**
     * Returns null instead of a position when the frame body is missing or inactive, so callers
     * must check before following the bike.
     */
    public Vector2 getPosition(){
        if(bcar==null||!bcar.isActive())return  null;
        return bcar.getPosition();
    }
    /**
     * Runs only once. A win cuts the axis, shoe, player and wheel joints but leaves every body in
     * the world, while a loss also removes the player body when set, both wheels and the frame.
     * The leg joints are not removed in either case.
     */
    public void die(Boolean isWin){
        if(isDie)return;
        isDie=true;
        screenPlay.showdialog(false);
        if(isWin)
        {
            if(screenPlay!=null){
                screenPlay.removeJoint(rj_axis);
                screenPlay.removeJoint(rj_shoe1);
                screenPlay.removeJoint(rj_shoe2);
                if(rj_player!=null)screenPlay.removeJoint(rj_player);
                screenPlay.removeJoint(rj_tire1);
                screenPlay.removeJoint(rj_tire2);
            }
        }
        else {
            if(screenPlay!=null){
                screenPlay.removeJoint(rj_axis);
                screenPlay.removeJoint(rj_shoe1);
                screenPlay.removeJoint(rj_shoe2);
                if(rj_player!=null)screenPlay.removeJoint(rj_player);
                screenPlay.removeJoint(rj_tire1);
                screenPlay.removeJoint(rj_tire2);
                if(bplayer!=null)screenPlay.removeBody(bplayer);
                screenPlay.removeBody(btire1);
                screenPlay.removeBody(btire2);
                screenPlay.removeBody(bcar);
            }
        }
    }
}
