package com.talvitro.locsay.widget.transform;

/**
 * 与CircleTransform相同的圆形头像变换
 */
public class CircleTransform2 extends CircleTransform {
}
