package ac.prediction.model;

/**
 * One output row of HMM and HMM1; it holds the same values as an ANN output row.
 */
public class HMMOutput extends ANNOutput {
}
