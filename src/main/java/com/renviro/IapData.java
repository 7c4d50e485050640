package com.renviro;

/** The "scratch_IapData" save entry; nothing is bought in this game, so it holds no fields. */
public class IapData {
}
