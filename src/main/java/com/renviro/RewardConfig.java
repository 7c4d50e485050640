package com.renviro;

/** RewardConfig.json; GameConfigs loads it, and no field of it is read. */
public class RewardConfig {
}
