/*
 * Provides integer and float clamping, angle normalisation and linear interpolation helpers, plus
 * DOM parsers that read game XML files from the Android assets folder into caller-supplied info
 * objects. parseMap fills a MapInfo with scene, speed, plane and flotage events, while parseBoss
 * scans the same map format only for plane names. parseMainGun builds a MainGunInfo from a plane
 * file and, for each barrage entry, opens a second file through parseEmitter. parseEvent is shared
 * by both parsers to read frame events. Each parser opens and closes its own stream, so the class
 * holds no state beyond its constants.
 */
package com.dorrovik.xrck.util;

import android.content.Context;
import android.util.Log;

import com.dorrovik.game.physics.body.WorkArea;
import com.dorrovik.xrck.model.event.BloodEvent;
import com.dorrovik.xrck.model.event.FrameEvent;
import com.dorrovik.xrck.model.shape.PlaneShape;
import com.dorrovik.xrck.model.userdata.EnemyUserData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * All members are static; the parsers write into objects passed in or return new ones, so calls
 * have no required order.
 */
public class Utilities {

    /**
     * Twelve distinct tag ids numbered 1 to 12 with no gaps; nothing in this class reads them.
     */
    public static final int TAG_PLAYER_LEAD_PLANE = 1;
    public static final int TAG_PLAYER_WING_PLANE = 2;
    public static final int TAG_LEAD_PLANE_BULLET = 3;
    public static final int TAG_LEAD_PLAYER_LASER = 4;
    public static final int TAG_WING_PLANE_BULLET = 5;
    public static final int TAG_ENEMY_FIGHTER = 6;
    public static final int TAG_ENEMY_BULLET = 7;
    public static final int TAG_PRIZE = 8;
    public static final int TAG_RIVAL_LEAD_PLANE = 9;
    public static final int TAG_RIVAL_LEAD_PLANE_LASER = 10;
    public static final int TAG_RIVAL_LEAD_PLANE_BULLET = 11;
    public static final int TAG_RIVAL_WING_PLANE_BULLET = 12;

    /**
     * Six layer ids numbered 4 to 9; the parsers below default an event's layer to 0, which is
     * none of these.
     */
    public static final int LAYER_FLOTAGE = 4;
    public static final int LAYER_ENEMY = 5;
    public static final int LAYER_PLAYER_LASER_PRIZE = 6;
    public static final int LAYER_BLT_AND_EXPLOSION = 7;
    public static final int LAYER_TRIPPLE_ATTACK = 8;
    public static final int LAYER_GAME_DOOR = 9;

    /**
     * Uses a half-open range, unlike clampf: clamp(10, 0, 10) gives 9 and clamp(-3, 0, 10) gives
     * 0. The caller must pass max greater than min, otherwise max - 1 can fall below min.
     */
    public static int clamp(int val, int min, int max) {
        // 将val限制在[min, max)以内
        int result = val;

        // The min test runs first, so when min >= max a low value returns min and never reaches
        // the max branch.
        if (result < min) {
            result = min;
        } else if (result >= max) {
            // Stepping back by one keeps the result a valid index for a range of size max, e.g. an
            // array length.
            result = max - 1;
        }

        return result;
    }

    /**
     * Unlike clamp, the upper bound is inclusive: clampf(1.5f, 0f, 1f) gives 1f, and clampf(0.4f,
     * 0f, 1f) passes through unchanged.
     */
    public static float clampf(float val, float min, float max) {
        // 将val限制在[min, max]以内
        float result = val;

        if (result < min) {
            result = min;
        } else if (result >= max) {
            // Matching max exactly also lands here, which returns the same value, so the >= only
            // matters for readability.
            result = max;
        }

        return result;
    }

    /**
     * Normalises degrees into [0, 360): -30 becomes 330, and 725 becomes 5 through the final
     * remainder.
     */
    public static float clampAngle(float angle) {
        //将angle转化到[0, 360)
        float result = angle;

        // Negative input is lifted by whole turns first, so the remainder below always sees a
        // non-negative value and never returns a negative angle; a very large negative angle takes
        // one loop pass per turn.
        while (result < 0) {
            result += 360;
        }

        // Java float % keeps the sign of the dividend, which is why the loop above must make the
        // value non-negative first.
        return result % 360;
    }

    /**
     * Linear interpolation of a value over a frame span: startVal + (endVal - startVal) *
     * (frameNum - startNum) / (endNum - startNum). For frame 5 in 0..10 going from 2 to 6 the
     * result is 2 + 4 * 5 / 10 = 4. Frames outside the span are not clamped, so they extrapolate
     * past endVal or before startVal.
     */
    public static float percent(int frameNum, int startNum, int endNum, float startVal, float endVal) {

        int coefficient = frameNum - startNum;
        float temp = endVal - startVal;
        int divisor = endNum - startNum;

        // temp is a float, so the product and the division are done in float rather than integer
        // arithmetic; when endNum equals startNum the float division yields infinity or NaN
        // instead of throwing.
        return (temp * coefficient) / divisor + startVal;
    }

    /**
     * Appends to the lists already in mapInfo without clearing them, so parsing two files into one
     * MapInfo merges their events in file order. Checked parse and I/O errors are only printed,
     * leaving mapInfo as far as it got.
     */
    public static void parseMap(Context context, String fileName, MapInfo mapInfo) {

        // Declared outside the try so the finally block can close it even when parsing fails after
        // the file was opened.
        InputStream is = null;

        try {

            //创建一个解析xml的工厂对象
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();

            //创建解析xml的对象
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();

            //获取assets中的xml资源
            is = context.getAssets().open(fileName);

            // Reads the whole asset into a DOM tree before any field of mapInfo is touched, so
            // malformed XML leaves mapInfo unchanged.
            Document doc = dombuilder.parse(is);

            // Only the first <LdMap> element is read; if the file has none, item(0) is null and
            // the hasAttributes call below throws a NullPointerException, which is not among the
            // caught exceptions.
            if (doc != null) {  // 合法文件

                NodeList nodeList = doc.getElementsByTagName("LdMap");  // 获取 <LdMap> 结点树

                Node userNode = nodeList.item(0);

                // A root without attributes is only logged, and then no child events are read
                // either.
                if (!userNode.hasAttributes()) {
                    Log.v("Utilities", "Map xml(" + fileName + ") has no attributes");
                } else {
                    NamedNodeMap userNodeABs = userNode.getAttributes(); // 获取结点的属性
                    // totalTime is required: a missing attribute makes getNamedItem return null
                    // and the call throws, and a non-numeric value throws NumberFormatException;
                    // neither is caught here.
                    mapInfo.totalTime = Integer.valueOf(userNodeABs.getNamedItem("totalTime").getNodeValue());

                    NodeList nodes = userNode.getChildNodes();
                    Node pNode = null;

                    // Walks direct children through getNextSibling, so nested elements are not
                    // visited and events are added in document order.
                    for (pNode = nodes.item(0); pNode != null; pNode = pNode.getNextSibling()) {
                        // Skips the whitespace text and comment nodes that the DOM keeps between
                        // elements.
                        if (Node.ELEMENT_NODE == pNode.getNodeType()) {  // 只考虑 Element 类型的结点
                            if (pNode.getNodeName().equals("BgPicture")) {  // 背景图片事件
                                // Every attribute read in this branch is required, with no
                                // default.
                                MapInfo.SceneEvent event = new MapInfo.SceneEvent();
                                event.bmp = pNode.getAttributes().getNamedItem("BgName").getNodeValue();
                                event.layer = Integer.valueOf(pNode.getAttributes().getNamedItem("BgLayer").getNodeValue());
                                event.velocity = Float.valueOf(pNode.getAttributes().getNamedItem("BgSpeed").getNodeValue());
                                mapInfo.sceneEvents.add(event);
                            } else if (pNode.getNodeName().equals("SpeedEvent")) {  // 地图背景滚动速度改变事件
                                MapInfo.SpeedEvent event = new MapInfo.SpeedEvent();
                                // Speed changes carry a start time and a new speed; they are
                                // stored as-is, so the file decides their order.
                                event.startTime = Integer.valueOf(pNode.getAttributes().getNamedItem("time").getNodeValue());
                                event.velocity = Float.valueOf(pNode.getAttributes().getNamedItem("speed").getNodeValue());
                                mapInfo.speedEvents.add(event);
                            } else if (pNode.getNodeName().equals("PlaneEvent")) {
                                // All attributes except layer are required; the file's width and
                                // height attributes feed gapX and gapY.
                                MapInfo.PlaneEvent event = new MapInfo.PlaneEvent();
                                event.startTime = Integer.valueOf(pNode.getAttributes().getNamedItem("time").getNodeValue());
                                event.xml = pNode.getAttributes().getNamedItem("planeName").getNodeValue();
                                event.num = Integer.valueOf(pNode.getAttributes().getNamedItem("planeNum").getNodeValue());
                                event.alignType = pNode.getAttributes().getNamedItem("StartType").getNodeValue();
                                event.posX = Float.valueOf(pNode.getAttributes().getNamedItem("PosX").getNodeValue());
                                event.posY = Float.valueOf(pNode.getAttributes().getNamedItem("PosY").getNodeValue());
                                event.gapX = Float.valueOf(pNode.getAttributes().getNamedItem("width").getNodeValue());
                                event.gapY = Float.valueOf(pNode.getAttributes().getNamedItem("height").getNodeValue());
                                // layer is the one optional attribute of a plane event and
                                // defaults to 0 when absent.
                                Node layerNode = pNode.getAttributes().getNamedItem("layer");
                                if (layerNode == null) {
                                    event.layer = 0;
                                } else {
                                    event.layer = Integer.valueOf(layerNode.getNodeValue());
                                }
                                mapInfo.planeEvents.add(event);
                            } else if (pNode.getNodeName().equals("FloatEvent")) {
                                // Note that startType is lower-case here but StartType on
                                // PlaneEvent; DOM attribute lookup is case-sensitive, so each
                                // element must use its own spelling.
                                MapInfo.FlotageEvent event = new MapInfo.FlotageEvent();
                                event.alignType = pNode.getAttributes().getNamedItem("startType").getNodeValue();
                                event.bmp = pNode.getAttributes().getNamedItem("floatName").getNodeValue();
                                String strVal = pNode.getAttributes().getNamedItem("mirrorVertical").getNodeValue();
                                // Any value other than the literal "0" counts as true, so "1",
                                // "yes" or "false" all enable mirroring.
                                event.isFlipVert = !strVal.equals("0");
                                strVal = pNode.getAttributes().getNamedItem("mirrorHorizontal").getNodeValue();
                                event.isFlipHor = !strVal.equals("0");
                                event.scaleX = Float.valueOf(pNode.getAttributes().getNamedItem("zoomHorizontal").getNodeValue());
                                event.scaleY = Float.valueOf(pNode.getAttributes().getNamedItem("zoomVertical").getNodeValue());
                                event.offsetX = Float.valueOf(pNode.getAttributes().getNamedItem("PosX").getNodeValue());
                                event.offsetY = Float.valueOf(pNode.getAttributes().getNamedItem("PosY").getNodeValue());
                                event.velocity = Float.valueOf(pNode.getAttributes().getNamedItem("speed").getNodeValue());
                                // Same rule: sameAsBgSpeed is true unless it is exactly "0".
                                event.syncBg = !pNode.getAttributes().getNamedItem("sameAsBgSpeed").getNodeValue().equals("0");
                                event.startTime = Integer.valueOf(pNode.getAttributes().getNamedItem("startTime").getNodeValue());
                                event.endTime = Integer.valueOf(pNode.getAttributes().getNamedItem("endTime").getNodeValue());
                                // The runTime attribute is stored as extNum.
                                event.extNum = Integer.valueOf(pNode.getAttributes().getNamedItem("runTime").getNodeValue());
                                event.intervalFrame = Integer.valueOf(pNode.getAttributes().getNamedItem("intervalFrame").getNodeValue());
                                // Optional like the plane event layer, again defaulting to 0.
                                Node layerNode = pNode.getAttributes().getNamedItem("layer");
                                if (layerNode == null) {
                                    event.layer = 0;
                                } else {
                                    event.layer = Integer.valueOf(layerNode.getNodeValue());
                                }
                                mapInfo.flotageEvents.add(event);
                            }
                        }
                    }
                }
            }


        } catch (ParserConfigurationException e) {
            // Checked errors are printed and swallowed, so the caller gets no signal that mapInfo
            // is incomplete.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream on both the normal path and after a
            // caught exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the planeName of the last PlaneEvent under the first <LdMap> element, or null when
     * there is none, the root has no attributes, or the file fails to open or parse. With events
     * naming a, b and c it returns c.
     */
    public static String parseBoss(Context context, String fileName) {

        // Every name is collected even though only the last one is returned.
        ArrayList<String> xmlNames = new ArrayList<String>();

        InputStream is = null;
        try {
            //创建一个解析xml的工厂对象
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();

            //创建解析xml的对象
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();

            //获取assets中的xml资源
            is = context.getAssets().open(fileName);

            Document doc = dombuilder.parse(is);

            if (doc != null) {  // 合法文件

                NodeList nodeList = doc.getElementsByTagName("LdMap");  // 获取 <LdMap> 结点树

                Node userNode = nodeList.item(0);

                // The root attributes are not read here, but a root without any still stops the
                // scan, so such a file yields null.
                if (!userNode.hasAttributes()) {
                    Log.v("Utilities", "Map xml(" + fileName + ") has no attributes");
                } else {
                    NodeList nodes = userNode.getChildNodes();
                    Node pNode = nodes.item(0);

                    // Same sibling walk as parseMap, written as a while loop; the advance at the
                    // bottom must run for every node or the loop never ends.
                    while (pNode != null) {
                        if (Node.ELEMENT_NODE == pNode.getNodeType()) {  // 只考虑 Element 类型的结点
                            if (pNode.getNodeName().equals("PlaneEvent")) {
                                String name = pNode.getAttributes().getNamedItem("planeName").getNodeValue();
                                xmlNames.add(name);
                            }
                        }

                        // Runs for non-element nodes too, which is why it sits outside the type
                        // check.
                        pNode = pNode.getNextSibling();
                    }
                }
            }


        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Empty list means nothing matched or parsing failed, and both are reported the same way
        // as null.
        return xmlNames.size() == 0 ? null : xmlNames.get(xmlNames.size() - 1);
    }

    /**
     * Fills mainGunInfo from a plane file whose root is <Plain>. Optional fields left out of the
     * file keep whatever value mainGunInfo already held, and every PlainShape, frame event and
     * blood event is appended to its list rather than replacing it.
     */
    public static void parseMainGun(Context context, String fileName, MainGunInfo mainGunInfo) {

        InputStream is = null;

        try {

            //创建一个解析xml的工厂对象
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();

            //创建解析xml的对象
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();

            //获取assets中的xml资源
            is = context.getAssets().open(fileName);

            Document doc = dombuilder.parse(is);

            if (doc != null) {  // 合法文件

                // Only the first <Plain> element is read; a file without one makes item(0) null
                // and throws on the next line.
                NodeList nodeList = doc.getElementsByTagName("Plain");  // 获取 <Plain> 结点树

                Node userNode = nodeList.item(0);

                if (!userNode.hasAttributes()) {
                    Log.v("Utilities", "Plane xml(" + fileName + ") has no attributes");
                } else {
                    NamedNodeMap userNodeABs = userNode.getAttributes(); // 获取 <Plain> 结点的属性
                    // speed, speedAngle and plainType are required; the two acceleration
                    // attributes below are optional.
                    mainGunInfo.velocity = Float.valueOf(userNodeABs.getNamedItem("speed").getNodeValue()); // 速度
                    mainGunInfo.velocityDirection = Float.valueOf(userNodeABs.getNamedItem("speedAngle").getNodeValue()); // 移动方向
                    // When aSpeed is absent nothing is assigned, so ACC keeps its prior value
                    // instead of being reset.
                    if (userNodeABs.getNamedItem("aSpeed") != null)
                        mainGunInfo.ACC = Float.valueOf(userNodeABs.getNamedItem("aSpeed").getNodeValue()); // 加速度
                    if (userNodeABs.getNamedItem("aSpeedAngle") != null)
                        mainGunInfo.ACCDirection = Float.valueOf(userNodeABs.getNamedItem("aSpeedAngle").getNodeValue()); // 加速度方向
                    mainGunInfo.kind = Integer.valueOf(userNodeABs.getNamedItem("plainType").getNodeValue()); // 飞机类型

                    // Maps plainModel 0, 1 and 2 to the three movement kinds; absence or any other
                    // value falls back to moving with velocity.
                    Node planeModel = userNodeABs.getNamedItem("plainModel");
                    if (planeModel == null) {
                        // 默认按照速度移动
                        mainGunInfo.movementKind = EnemyUserData.MovementKind.MOVE_WITH_VELOCITY;
                    } else {
                        if (planeModel.getNodeValue().equals("0")) {
                            // 按照速度移动
                            mainGunInfo.movementKind = EnemyUserData.MovementKind.MOVE_WITH_VELOCITY;
                        } else if (planeModel.getNodeValue().equals("1")) {
                            // 按照自身移动
                            mainGunInfo.movementKind = EnemyUserData.MovementKind.MOVE_WITH_SELF;
                        } else if (planeModel.getNodeValue().equals("2")) {
                            // 按照其他飞机移动
                            mainGunInfo.movementKind = EnemyUserData.MovementKind.MOVE_FOLLOW_OTHERS;
                        } else {
                            // An unknown value is logged as an error but not rejected, so the
                            // plane still loads with the default movement.
                            Log.e("Utilities", "Plane with wrong palneModel, " + fileName);
                            // 错误按速度移动
                            mainGunInfo.movementKind = EnemyUserData.MovementKind.MOVE_WITH_VELOCITY;
                        }
                    }

                    // -1 stands for an absent plainMaxRotationAngle; an explicit -1 in the file
                    // gives the same value.
                    Node rotateAngleNode = userNodeABs.getNamedItem("plainMaxRotationAngle");
                    if (rotateAngleNode == null) {
                        mainGunInfo.maxRotationAngle = -1;
                    } else {
                        mainGunInfo.maxRotationAngle = Float.valueOf(rotateAngleNode.getNodeValue());
                    }

                    // Only direct children of <Plain> are scanned here; the pictures of each shape
                    // are one level deeper and read in the inner loop.
                    NodeList nodes = userNode.getChildNodes();
                    Node pNode = null;

                    // 飞机有多层图片组成, 所以遍历 <Plain> 的子结点
                    for (pNode = nodes.item(0); pNode != null; pNode = pNode.getNextSibling()) {
                        if (Node.ELEMENT_NODE == pNode.getNodeType()) {  // 只考虑 Element 类型的结点
                            if (pNode.getNodeName().equals("PlainShape")) { // 解析所有图片
                                // A new shape per PlainShape element, so a plane with three
                                // PlainShape children gets three entries in planeShapes, in file
                                // order.
                                PlaneShape shape = new PlaneShape();

                                NodeList pictures = pNode.getChildNodes();  // 获取 <PlainShape> 下的图片列表
                                Node pictureNode = pictures.item(0);

                                // Inner sibling walk over the shape's children; elements with
                                // other names are ignored.
                                while (pictureNode != null) {
                                    if (Node.ELEMENT_NODE == pictureNode.getNodeType()) {
                                        if (pictureNode.getNodeName().equals("Picture")) {  // 是图片
                                            PlaneShape.ShapeInfo shapeInfo = new PlaneShape.ShapeInfo();

                                            // Every attribute of a Picture is required; the zoom
                                            // names start with capitals here but not on
                                            // FloatEvent, and the lookup is case-sensitive.
                                            shapeInfo.name = pictureNode.getAttributes().getNamedItem("name").getNodeValue();
                                            String strVal = pictureNode.getAttributes().getNamedItem("mirrorVertical").getNodeValue();
                                            shapeInfo.isFlipVert = !strVal.equals("0");
                                            strVal = pictureNode.getAttributes().getNamedItem("mirrorHorizontal").getNodeValue();
                                            shapeInfo.isFlipHor = !strVal.equals("0");
                                            shapeInfo.scaleX = Float.valueOf(pictureNode.getAttributes().getNamedItem("ZoomHorizontal").getNodeValue());
                                            shapeInfo.scaleY = Float.valueOf(pictureNode.getAttributes().getNamedItem("ZoomVertical").getNodeValue());
                                            shapeInfo.angle = Float.valueOf(pictureNode.getAttributes().getNamedItem("angle").getNodeValue());
                                            shapeInfo.offsetX = Float.valueOf(pictureNode.getAttributes().getNamedItem("posX").getNodeValue());
                                            shapeInfo.offsetY = Float.valueOf(pictureNode.getAttributes().getNamedItem("posY").getNodeValue());

                                            // Pictures are added in file order, which is the only
                                            // order this code keeps between them.
                                            shape.addShapeInfo(shapeInfo);
                                        } else if (pictureNode.getNodeName().equals("Barrage")) {
                                            String emitterName = pictureNode.getAttributes().getNamedItem("name").getNodeValue();
                                            // Opens a second asset, data/barrage/ plus the name,
                                            // through parseEmitter, so each Barrage costs one more
                                            // file read while the plane file's stream is still
                                            // open.
                                            BaseEmitterInfo emitterInfo = parseEmitter(context, "data/barrage/" + emitterName);
                                            // parseEmitter returns null for a missing file, a root
                                            // without attributes or an unknown type; such a
                                            // barrage is logged and left out instead of stopping
                                            // the plane.
                                            if (emitterInfo == null) {
                                                Log.e("parseMainGun", "parse emitter is null:" + emitterName);
                                            } else {
                                                // The offset comes from the plane file, not the
                                                // emitter file, so one emitter file can be placed at
                                                // different positions on different planes.
                                                emitterInfo.offsetX = Float.valueOf(pictureNode.getAttributes().getNamedItem("posX").getNodeValue());
                                                emitterInfo.offsetY = Float.valueOf(pictureNode.getAttributes().getNamedItem("posY").getNodeValue());
                                                shape.addEmitters(emitterInfo);
                                            }
                                        } else if (pictureNode.getNodeName().equals("DefenseArea")) {
                                            // The file gives the area's centre and size; the
                                            // rectangle stores edges, e.g. centre 10 and width 4
                                            // give left 8 and right 12.
                                            WorkArea area = new WorkArea();
                                            float posX = Float.valueOf(pictureNode.getAttributes().getNamedItem("defenseAreaPosX").getNodeValue());
                                            float posY = Float.valueOf(pictureNode.getAttributes().getNamedItem("defenseAreaPosY").getNodeValue());
                                            float width = Float.valueOf(pictureNode.getAttributes().getNamedItem("defenseAreaWidth").getNodeValue());
                                            float height = Float.valueOf(pictureNode.getAttributes().getNamedItem("defenseAreaHeight").getNodeValue());

                                            area.workRect.set(posX - width / 2.0f,
                                                    posY - height / 2.0f,
                                                    posX + width / 2.0f,
                                                    posY + height / 2.0f);
                                            // originalRect keeps a copy of the unmodified
                                            // rectangle next to workRect.
                                            area.originalRect.set(area.workRect);

                                            shape.addWorkArea(area);
                                        } else if (pictureNode.getNodeName().equals("ShadowPicture")) {
                                            PlaneShape.Shadow shadow = new PlaneShape.Shadow();
                                            shadow.name = pictureNode.getAttributes().getNamedItem("name").getNodeValue();
                                            shadow.offsetX = Float.valueOf(pictureNode.getAttributes().getNamedItem("posX").getNodeValue());
                                            shadow.offsetY = Float.valueOf(pictureNode.getAttributes().getNamedItem("posY").getNodeValue());
                                            // A shape holds one shadow, so a later ShadowPicture
                                            // replaces an earlier one.
                                            shape.shadow = shadow;
                                        }
                                        else if (pictureNode.getNodeName().equals("TailPicture")) {
                                            PlaneShape.FireFlame fireFlame = new PlaneShape.FireFlame();
                                            fireFlame.offsetX = Float.valueOf(pictureNode.getAttributes().getNamedItem("posX").getNodeValue());
                                            fireFlame.offsetY = Float.valueOf(pictureNode.getAttributes().getNamedItem("posY").getNodeValue());
                                            // The flame list is created lazily, so a shape without
                                            // any TailPicture keeps fireFlames null.
                                            if (shape.fireFlames == null)
                                                shape.fireFlames = new ArrayList<>();
                                            shape.fireFlames.add(fireFlame);
                                        }
                                    }

                                    pictureNode = pictureNode.getNextSibling();
                                }

                                // The shape is added even if none of its children matched, giving
                                // an empty shape.
                                mainGunInfo.planeShapes.add(shape);

                            } else if (pNode.getNodeName().equals("PlainFrameEvent")) {
                                FrameEvent info = new FrameEvent();
                                // Reads the shared attribute set through parseEvent; a missing
                                // attribute throws out of this method.
                                Utilities.parseEvent(pNode, info);
                                mainGunInfo.events.add(info);
                            } else if (pNode.getNodeName().equals("PlainBloodShape")) {
                                // bloodPercent and shapeIndex are both required integers, stored
                                // as given without range checks.
                                BloodEvent event = new BloodEvent(BloodEvent.BloodEventKind.SHAPE);
                                event.percent = Integer.valueOf(pNode.getAttributes().getNamedItem("bloodPercent").getNodeValue());
                                event.shapeIndex = Integer.valueOf(pNode.getAttributes().getNamedItem("shapeIndex").getNodeValue());
                                mainGunInfo.bloodEvents.add(event);
                            }
                        }
                    }
                }
            }


        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A null stream here means the asset could not be opened, so that case is logged as an
            // error in addition to the printed IOException.
            try {
                if (is != null)
                    is.close();
                else
                    Log.e("Utilites", "file is null:" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a <Maker> file and returns an EmitterInfo for type bullet, a LaserInfo for type laser,
     * or null for any other type, a root without attributes, or a failed open or parse. Each call
     * opens a fresh stream.
     */
    public static BaseEmitterInfo parseEmitter(Context context, String fileName) {
        InputStream is = null;
        // Stays null until a known type is matched; the checked exceptions can only come from the
        // open and parse steps before that, so they always lead to a null result.
        BaseEmitterInfo emitterInfo = null;
        try {

            //创建一个解析xml的工厂对象
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();

            //创建解析xml的对象
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();

            //获取assets中的xml资源
            is = context.getAssets().open(fileName);

            Document doc = dombuilder.parse(is);

            // There is no null check on doc here, unlike the other parsers; only the first <Maker>
            // element is read.
            NodeList nodeList = doc.getElementsByTagName("Maker");

            Node userNode = nodeList.item(0);

            if (userNode.hasAttributes()) {
                // type is required whenever the root has attributes; the two if blocks below match
                // exact lower-case values.
                String type = userNode.getAttributes().getNamedItem("type").getNodeValue();

                if (type.equals("bullet")) {
                    EmitterInfo info = new EmitterInfo();
                    emitterInfo = info;
                    // All attributes of a bullet maker are required apart from alwaysExist.
                    info.fireBulletType = userNode.getAttributes().getNamedItem("bulletType").getNodeValue();
                    info.initFrame = Integer.valueOf(userNode.getAttributes().getNamedItem("startFrame").getNodeValue());
                    info.totalFrame = Integer.valueOf(userNode.getAttributes().getNamedItem("liveFrame").getNodeValue());
                    info.fireNums = Integer.valueOf(userNode.getAttributes().getNamedItem("bunch").getNodeValue());
                    // The bullet branch reads fireCircle, while the laser branch below reads
                    // fireCycle for the same field; each file type must use its own spelling.
                    info.fireCycle = Integer.valueOf(userNode.getAttributes().getNamedItem("fireCircle").getNodeValue());
                    info.fireRuns = Integer.valueOf(userNode.getAttributes().getNamedItem("runNumber").getNodeValue());
                    info.firePerRunInterval = Integer.valueOf(userNode.getAttributes().getNamedItem("runCircle").getNodeValue());
                    info.fireAngle = Float.valueOf(userNode.getAttributes().getNamedItem("angle").getNodeValue());
                    info.fireScope = Float.valueOf(userNode.getAttributes().getNamedItem("rangle").getNodeValue());
                    info.bulletName = userNode.getAttributes().getNamedItem("picture").getNodeValue();

                    // Only the exact value "1" enables persistence here, unlike the mirror flags,
                    // where any value but "0" is true; absence means false.
                    Node alwaysExistNode = userNode.getAttributes().getNamedItem("alwaysExist");
                    if (alwaysExistNode != null)
                        info.bulletPersist = alwaysExistNode.getNodeValue().equals("1");
                    else
                        info.bulletPersist = false;

                    NodeList nodes = userNode.getChildNodes();
                    Node pNode = nodes.item(0);

                    // Scans direct children of <Maker>; Bullet holds per-bullet settings and
                    // MakerEvent holds emitter events.
                    while (pNode != null) {
                        if (Node.ELEMENT_NODE == pNode.getNodeType()) {  // 只考虑 Element 类型的结点
                            if (pNode.getNodeName().equals("Bullet")) {
                                // With several Bullet elements the later one overwrites these four
                                // values, while their BulletEvent lists accumulate.
                                info.bulletValidFrame = Integer.valueOf(pNode.getAttributes().getNamedItem("liveFrame").getNodeValue());
                                info.bulletVelocity = Float.valueOf(pNode.getAttributes().getNamedItem("speed").getNodeValue());
                                info.bulletACC = Float.valueOf(pNode.getAttributes().getNamedItem("aSpeed").getNodeValue());
                                info.bulletACCDirection = Float.valueOf(pNode.getAttributes().getNamedItem("aSpeedAngle").getNodeValue());
                                NodeList props = pNode.getChildNodes();
                                Node propNode = props.item(0);

                                // Each BulletEvent under a Bullet goes through parseEvent and into
                                // bulletEvents in file order.
                                while (propNode != null) {
                                    if (Node.ELEMENT_NODE == propNode.getNodeType()) {
                                        if (propNode.getNodeName().equals("BulletEvent")) {
                                            FrameEvent eventInfo = new FrameEvent();
                                            Utilities.parseEvent(propNode, eventInfo);
                                            info.bulletEvents.add(eventInfo);
                                        }
                                    }

                                    propNode = propNode.getNextSibling();
                                }
                            }

                            // A separate if instead of else-if, which is harmless because a node
                            // name cannot equal both Bullet and MakerEvent.
                            if (pNode.getNodeName().equals("MakerEvent")) {
                                FrameEvent eventInfo = new FrameEvent();
                                Utilities.parseEvent(pNode, eventInfo);
                                info.emitterEvents.add(eventInfo);
                            }
                        }

                        pNode = pNode.getNextSibling();
                    }
                }

                // Checked separately from bullet; as the type matches at most one value, only one
                // branch runs.
                if (type.equals("laser")) {
                    LaserInfo info = new LaserInfo();
                    emitterInfo = info;
                    info.initFrame = Integer.valueOf(userNode.getAttributes().getNamedItem("startFrame").getNodeValue());
                    info.totalFrame = Integer.valueOf(userNode.getAttributes().getNamedItem("liveFrame").getNodeValue());
                    info.fireNums = Integer.valueOf(userNode.getAttributes().getNamedItem("bunch").getNodeValue());
                    // fireFrame is stored as fireDuration.
                    info.fireCycle = Integer.valueOf(userNode.getAttributes().getNamedItem("fireCycle").getNodeValue());
                    info.fireDuration = Integer.valueOf(userNode.getAttributes().getNamedItem("fireFrame").getNodeValue());
                    info.fireAngle = Float.valueOf(userNode.getAttributes().getNamedItem("angle").getNodeValue());
                    info.fireScope = Float.valueOf(userNode.getAttributes().getNamedItem("rangle").getNodeValue());
                    // laserWidth and picture are required like the rest of the laser attributes.
                    info.width = Float.valueOf(userNode.getAttributes().getNamedItem("laserWidth").getNodeValue());
                    info.name = userNode.getAttributes().getNamedItem("picture").getNodeValue();

                    NodeList nodes = userNode.getChildNodes();
                    Node pNode = nodes.item(0);

                    while (pNode != null) {
                        if (Node.ELEMENT_NODE == pNode.getNodeType()) {
                            // A laser has no Bullet child; its MakerEvent elements go to
                            // eventInfos, a list with a different name from the bullet branch's
                            // emitterEvents.
                            if (pNode.getNodeName().equals("MakerEvent")) {
                                FrameEvent eventInfo = new FrameEvent();
                                Utilities.parseEvent(pNode, eventInfo);
                                info.eventInfos.add(eventInfo);
                            }
                        }

                        pNode = pNode.getNextSibling();
                    }
                }
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Either a filled subclass instance or null; callers such as parseMainGun must check for
        // null.
        return emitterInfo;
    }

    /**
     * Copies eleven required attributes from an event element into pEvent, used for
     * PlainFrameEvent, BulletEvent and MakerEvent elements alike. There are no defaults: a missing
     * attribute gives a NullPointerException and a non-numeric one a NumberFormatException, both
     * passed to the caller.
     */
    public static void parseEvent(Node pNode, FrameEvent pEvent) {
        // The attribute names differ from the field names: intervalAdd fills delta, runNumber
        // fills exeNums, start_1 and end_1 fill the first scope, and so on.
        pEvent.interval = Integer.valueOf(pNode.getAttributes().getNamedItem("interval").getNodeValue());
        pEvent.delta = Integer.valueOf(pNode.getAttributes().getNamedItem("intervalAdd").getNodeValue());
        pEvent.exeNums = Integer.valueOf(pNode.getAttributes().getNamedItem("runNumber").getNodeValue());
        pEvent.scope1Lower = Integer.valueOf(pNode.getAttributes().getNamedItem("start_1").getNodeValue());
        pEvent.scope1Upper = Integer.valueOf(pNode.getAttributes().getNamedItem("end_1").getNodeValue());
        pEvent.scope2Lower = Integer.valueOf(pNode.getAttributes().getNamedItem("start_2").getNodeValue());
        pEvent.scope2Upper = Integer.valueOf(pNode.getAttributes().getNamedItem("end_2").getNodeValue());
        // relationship is kept as raw text, the only attribute here not converted to a number.
        pEvent.relation = pNode.getAttributes().getNamedItem("relationship").getNodeValue();
        pEvent.effectObject = Integer.valueOf(pNode.getAttributes().getNamedItem("changeElement").getNodeValue());
        pEvent.effectMode = Integer.valueOf(pNode.getAttributes().getNamedItem("changeType").getNodeValue());
        // changeValue is the one float; changeElement and changeType are parsed as integers.
        pEvent.effectValue = Float.valueOf(pNode.getAttributes().getNamedItem("changeValue").getNodeValue());
    }
}
