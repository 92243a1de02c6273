/*
 * Turns orientation data from two sensors, named near and far, into angles using jME3 quaternions.
 * getFourQ decodes W, X, Y and Z from a byte packet. getEulerAngles can first right-multiply by a
 * half turn about Z, then fills a seven-slot angle array through getOriginalAngles. The public
 * static fields hold start, current, relative and inverse quaternions, angle arrays and flags for
 * each sensor, and callers share them. The helpers write into objects the caller passes in instead
 * of allocating new ones.
 */
package com.renvoto.patient.utils;

import com.jme3.math.Matrix3f;
import com.jme3.math.Quaternion;

public class QuaternionUtils {

    /**
     * 根据四元数判断欧拉角
     */
    //起始四元数
    public static Quaternion startQuaternionNear = new Quaternion();
    public static Quaternion startQuaternionFar = new Quaternion();
    //当前四元数
    public static Quaternion nearFourQ = new Quaternion();
    public static Quaternion farFourQ = new Quaternion();
    //相对转角四元数
    public static Quaternion nearRotateQ=new Quaternion();
    public static Quaternion farRotateQ=new Quaternion();
    //逆四元数
    public static Quaternion nearInverseQ=new Quaternion();
    public static Quaternion farInverseQ=new Quaternion();

    //将角度存储到一个数组里
    public static float[] nearAngle = new float[7];
    public static float[] farAngle = new float[7];
    //四元数初始化是否完成
    public static boolean nearinit = false;
    public static boolean farinit = false;

    //四元数翻转到上方
    public static boolean isNearUp=false;
    public static boolean isFarUp=false;

    //进行四元数转换
    private static final Quaternion q180 = new Quaternion(0f, 0f, 1f, 0f);

    //乘法运算结果复用的四元数
    private static Quaternion multQ;

    public static Matrix3f matrix3fNear=new Matrix3f();
    public static Matrix3f matrix3fFar=new Matrix3f();

    /**
     * The packet must hold at least 20 bytes: bytes 4 to 19 carry W, X, Y and Z, four bytes each
     * in that order. The values are reordered because jME's set takes x, y, z, w.
     */
    public static void getFourQ(Quaternion q, byte data[]) {
        float W = Util.getQuaternion(data[4], data[5], data[6], data[7]);
        float X = Util.getQuaternion(data[8], data[9], data[10], data[11]);
        float Y = Util.getQuaternion(data[12], data[13], data[14], data[15]);
        float Z = Util.getQuaternion(data[16], data[17], data[18], data[19]);
        q.set(X, Y, Z, W);
    }

    /**
     * 获得原始欧拉角
     *
     * @param originalQuaternion 四元数
     * @param angles             欧拉角数组，用于存放欧拉角
     * @param tempMatrix3f       用于存放旋转矩阵
     */
    public static void getOriginalAngles(Quaternion originalQuaternion, float angles[],  Matrix3f tempMatrix3f) {
        double yaw = 0;
        double roll = 0;
        double pitch = 0;
        // 原始欧拉角
        //四元数转换成欧拉角
        float x = originalQuaternion.getX();
        float y = originalQuaternion.getY();
        float z = originalQuaternion.getZ();
        float w = originalQuaternion.getW();
        // angles[0] comes from asin and lies in -90..90 degrees, while the two atan2 angles lie in
        // -180..180. The identity quaternion (0,0,0,1) gives 0 for all three. If the quaternion
        // isn't of unit length, the asin argument can leave [-1,1] and produce NaN.
        roll = Math.asin(2 * (w * y - z * x)) * 180 / (float) Math.PI;
        pitch = Math.atan2(2 * (w * x + y * z), 1 - 2 * (x * x + y * y)) * 180 / (float) Math.PI;
        yaw = Math.atan2(2 * (x * y + w * z), 1 - 2 * (y * y + z * z)) * 180 / (float) Math.PI;
        angles[0] = (float) roll;
        angles[1] = (float) pitch;
        angles[2] = (float) yaw;

        //由旋转矩阵计算角度
        originalQuaternion.toRotationMatrix(tempMatrix3f);
        //pitch in y x z
        angles[3] = (float) (Math.acos(tempMatrix3f.get(2,1))*180/Math.PI);
        angles[4] = (float) (Math.acos(tempMatrix3f.get(2,2))*180/Math.PI);
        // This gives the magnitude of angles[4] the sign of angles[1], for example 30 with a pitch
        // of -30 gives -30; a pitch of exactly 0 gives 0.
        angles[5] = Math.signum(angles[1]) * Math.abs(angles[4]);
        //roll in y x z
        angles[6] = (float) (Math.acos(tempMatrix3f.get(2,0))*180/Math.PI);
    }

    /**
     * @param originalQuaternion 初始四元数（没有减去初始值）
     * @param initQuaternion     翻转时用于存放旋转后的四元数
     * @param angles      欧拉角数组，用于存放欧拉角
     * @param ifRotate180 两个手环的，欧拉角需要翻转
     * @param tempMatrix3f 用于存放旋转矩阵
     * @return 欧拉角数组
     */
    public static float[] getEulerAngles(Quaternion originalQuaternion, Quaternion initQuaternion, float angles[], boolean ifRotate180, Matrix3f tempMatrix3f) {
        // When the rotation applies, initQuaternion is overwritten with the rotated value and
        // originalQuaternion stays unchanged. The array returned is the same array that was passed
        // in.
        if (ifRotate180) {
            //需要旋转180 度
            Quaternion currentQuaternion = QuaternionUtils.rotateQuaternion180(originalQuaternion, initQuaternion);
            getOriginalAngles(currentQuaternion, angles, tempMatrix3f);
        } else {
            getOriginalAngles(originalQuaternion, angles, tempMatrix3f);
        }
        return angles;
    }

    /**
     * 简介：四元数旋转180度
     *
     * @param q              四元数
     * @param tempQuaternion 用于存放结果
     * @return 旋转后的四元数
     */
    public static Quaternion rotateQuaternion180(Quaternion q, Quaternion tempQuaternion) {
        // The product is q times q180, written into tempQuaternion and returned.
        return q.mult(q180, tempQuaternion);
    }

    /**
     * 简介：四元数求逆运算，模为0时返回null
     *
     * @param q                 四元数
     * @param tempQuaternion    用于存放旋转180度后的四元数
     * @param inverseQuaternion 用于存放逆四元数
     * @param ifRotate180       是否先旋转180度
     * @return 逆四元数
     */
    public static Quaternion inverseQuaternions(Quaternion q, Quaternion tempQuaternion, Quaternion inverseQuaternion, boolean ifRotate180) {
        // jME's norm() is the sum of squares, so dividing the conjugate by it gives the true
        // inverse; a unit quaternion simply gets its conjugate. With the rotation option,
        // tempQuaternion is overwritten first. A zero norm returns null, and callers must check
        // for it.
        if (ifRotate180) {
            rotateQuaternion180(q, tempQuaternion);
            float n = tempQuaternion.norm();
            if (n > 0.0) {
                float n1 = 1.0f / n;
                inverseQuaternion = inverseQuaternion.set(-tempQuaternion.getX() * n1, -tempQuaternion.getY() * n1, -tempQuaternion.getZ() * n1, tempQuaternion.getW() * n1);
                return inverseQuaternion;
            }
        } else {
            float n = q.norm();
            if (n > 0.0) {
                float n1 = 1.0f / n;
                inverseQuaternion = inverseQuaternion.set(-q.getX() * n1, -q.getY() * n1, -q.getZ() * n1, q.getW() * n1);
                return inverseQuaternion;
            }
        }
        return null;
    }

    /**
     * 简介：四元数的乘法运算
     *
     * @param h 左乘四元数
     * @param q 右乘四元数
     * @return 乘积
     */
    public static Quaternion multQuaternions(Quaternion h, Quaternion q) {
        // The shared result object is created on first use.
        if (multQ == null) {
            multQ = new Quaternion();
        }
        return h.mult(q, multQ);
    }



}
