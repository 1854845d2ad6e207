function [states, trans, change] = hmm_prediction(input)
%HMM_PREDICTION Expected change of avg_15m after the last row of input = [avg_30s avg_15m min_15m].
%   The changes of avg_15m between consecutive rows are quantised into three states: 1 falling,
%   2 steady, 3 rising, by half their standard deviation (states, one per change). trans is the
%   state transition matrix estimated from that sequence; a state that is never left stays where it
%   is. change is the mean change of each state weighted by the transitions out of the last state.
d = diff(input(:, 2));
s = std(d);
states = 2 + (d > s / 2) - (d < -s / 2);
level = [-s; 0; s];
for k = 1:3
	if any(states == k), level(k) = mean(d(states == k)); end
end
trans = zeros(3);
for t = 2:numel(states)
	trans(states(t-1), states(t)) = trans(states(t-1), states(t)) + 1;
end
for k = 1:3
	if sum(trans(k, :)) == 0, trans(k, k) = 1; end
end
trans = trans ./ repmat(sum(trans, 2), 1, 3);
change = trans(states(end), :) * level;
