/*
 * Builds a framed box: one corner region is copied four times and mirrored by negative scale, and
 * one edge region is copied four times and rotated along each side, with a background filling the
 * inside. Corners are placed first, edges are sized from the gaps between corners, and the
 * background is sized from the edges. Each step therefore reads positions set earlier.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MyBox extends Group {
    public MyImage mibg;

    public MyBox(TextureRegion tr_corner, TextureRegion tr_src_edge, TextureRegion tr_bg, float boxwidth,
            float boxheight) {
        setSize(boxwidth, boxheight);
        setTransform(true);
        setOrigin(boxwidth / 2, boxheight / 2);

        MyImage img_target_TopL = new MyImage(tr_corner);
        MyImage img_target_TopR = new MyImage(tr_corner);
        MyImage img_target_BR = new MyImage(tr_corner);
        MyImage img_target_BL = new MyImage(tr_corner);

        MyImage img_target_Top = new MyImage(tr_src_edge);
        MyImage img_target_Right = new MyImage(tr_src_edge);
        MyImage img_target_Bottom = new MyImage(tr_src_edge);
        MyImage img_target_Left = new MyImage(tr_src_edge);

        img_target_TopL.setOriginCenter();
        img_target_TopR.setOriginCenter();
        img_target_BR.setOriginCenter();
        img_target_Bottom.setOriginCenter();
        img_target_BL.setOriginCenter();

        // Negative scale flips each corner about its centre origin; positions below are unaffected
        // because getX and getWidth ignore scale.
        img_target_TopR.setScaleX(-1);
        img_target_BR.setScale(-1f);
        img_target_BL.setScaleY(-1f);

        // Half the corner width serves both axes. Example: a 200 by 100 box with a 20 pixel corner
        // puts TopL at (0, 80), TopR at (180, 80), BR at (180, 0) and BL at (0, 0).
        float f_cornerwidthheight2 = img_target_TopL.getWidth() / 2f;
        img_target_TopL.setPositionCenter(f_cornerwidthheight2, getHeight() - f_cornerwidthheight2);
        img_target_TopR.setPositionCenter(getWidth() - f_cornerwidthheight2, img_target_TopL.getCenterY());

        img_target_BR.setPositionCenter(img_target_TopR.getCenterX(), f_cornerwidthheight2);
        img_target_BL.setPositionCenter(img_target_TopL.getCenterX(), img_target_BR.getCenterY());

        // In the example the top edge is 180 - 0 - 20 = 160 wide, starting at x = 20.
        img_target_Top.setWidth(img_target_TopR.getX() - img_target_TopL.getX()
                - img_target_TopL.getWidth());
        img_target_Top.setOriginCenter();
        img_target_Top.setPosition(img_target_TopL.getX()
                + img_target_TopL.getWidth(), img_target_TopL.getY());

        img_target_Bottom.setWidth(img_target_Top.getWidth());
        img_target_Bottom.setOriginCenter();
        img_target_Bottom.setRotation(180);
        img_target_Bottom.setPosition(img_target_Top.getX(),
                img_target_BL.getY());

        img_target_Right.setRotation(-90);
        // Right length is the vertical gap between corners, 80 - 0 - 20 = 60 in the example. It is
        // set as width because the -90 rotation turns that width vertical on screen.
        img_target_Right.setWidth(img_target_TopR.getY()
                - img_target_BR.getY() - img_target_BR.getHeight());
        img_target_Right.setOriginCenter();
        img_target_Right.setPositionCenter(img_target_TopR.getCenterX(),
                img_target_BR.getCenterY() + (img_target_TopR.getCenterY() - img_target_BR.getCenterY()) / 2f);

        img_target_Left.setRotation(90);
        img_target_Left.setWidth(img_target_Right.getWidth());
        img_target_Left.setOriginCenter();
        img_target_Left.setPositionCenter(img_target_TopL.getCenterX(),
                img_target_Right.getCenterY());

        mibg = new MyImage(tr_bg);
        mibg.setSize(img_target_Top.getWidth(), img_target_Left.getWidth());
        mibg.setPosition(img_target_TopL.getX() + img_target_TopL.getWidth(),
                img_target_BL.getY() + img_target_BL.getHeight());

        // Added first so it draws beneath the edges, which in turn draw beneath the corners.
        addActor(mibg);

        addActor(img_target_Top);
        addActor(img_target_Right);
        addActor(img_target_Bottom);
        addActor(img_target_Left);

        addActor(img_target_TopL);
        addActor(img_target_TopR);
        addActor(img_target_BR);
        addActor(img_target_BL);
    }
}
