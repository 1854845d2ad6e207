function [states, trans, change] = hmm_prediction1(in_data, TrainSetPath)
%HMM_PREDICTION1 hmm_prediction over the training set (columns avg_30s, max_15m, min_15m, avg_15m)
%   with in_data = [avg_30s avg_15m min_15m] appended as its last row.
data = xlsread(TrainSetPath);
[states, trans, change] = hmm_prediction([data(:, [1 4 3]); in_data(1, 1:3)]);
