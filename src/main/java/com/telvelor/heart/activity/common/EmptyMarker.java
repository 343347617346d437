package com.telvelor.heart.activity.common;

// 空标识
class EmptyMarker {
}
