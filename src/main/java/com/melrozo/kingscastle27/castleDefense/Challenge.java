/*
 * Holds one challenge's description and Cost reward, builds the reward label once at construction,
 * and hands level setup to a ChallengeLoader given by the creator, so each challenge fills a
 * ChallengeLevel its own way.
 */
package com.melrozo.kingscastle27.castleDefense;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.map.levels.ChallengeLevel;

public class Challenge {

    private static final String REWARD = "Reward: ";

    private final String text;
    private final Cost reward;
    private final String rewardText;
    private final ChallengeLoader cLoader;

    public Challenge(String text, Cost reward, ChallengeLoader cLoader) {
        this.text = text;
        this.reward = reward;
        // Needs a non-null reward; the label is built once here and won't follow later changes to
        // the Cost.
        rewardText = REWARD + reward.toResString();
        this.cLoader = cLoader;
    }

    public String getText() {
        return text;
    }

    public String getRewardText() {
        return rewardText;
    }

    public Cost getReward(){
        return reward;
    }

    public void setupChallenge(ChallengeLevel cLevel) {
        cLoader.setupChallenge(cLevel);
    }

    public static abstract class ChallengeLoader {

        public abstract void setupChallenge(ChallengeLevel cLevel);
    }
}
