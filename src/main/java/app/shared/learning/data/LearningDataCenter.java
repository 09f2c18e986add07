/*
 * Data class for the learning module that adds nothing to DataCenter. Its constructor taking
 * AppRepository is what ViewModelFactoryProvider looks up by reflection.
 */
package app.shared.learning.data;

import app.shared.core.data.AppRepository;
import app.shared.core.data.DataCenter;

/**
 * 继续教育模块的数据
 */
public class LearningDataCenter extends DataCenter {

    public LearningDataCenter(AppRepository repository) {
        super(repository);
    }
}
